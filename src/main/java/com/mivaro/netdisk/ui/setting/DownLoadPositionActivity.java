/*
 * Lets the user walk the external storage folders and choose one as the default download location.
 * currentPath is the folder being shown, and it starts at the external storage root. pathStack
 * holds the folders to go back to. Each time currentPath changes, and once at start, message 0 is
 * sent to the DirectoryHandler. OK returns currentPath to the caller with RESULT_OK under the
 * "position" extra. Back pops one level, or leaves the screen when the stack is empty.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskSecondActivity;
import com.mivaro.netdisk.adapter.DirectoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DownLoadPositionActivity extends SuningNetDiskSecondActivity
        implements View.OnClickListener
{
    private ListView dirListView;

    private Button okButton;

    DirectoryAdapter dirAdapter;

    String currentPath;

    List<String> dirList;

    Stack<String> pathStack;

    /**
     * Built at field init, before onCreate, so the handler exists before the first message is
     * sent.
     */
    Handler handler = new DirectoryHandler(this);

    /**
     * Returns bare names, not full paths, in listFiles order. If a folder holds DCIM, Music and
     * a.txt, the result is [DCIM, Music].
     */
    List<String> listSubDirectories(String dirPath)
    {
        File dir = new File(dirPath);
        List<String> dirList = new ArrayList<String>();
        File[] dirSubs = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and that gives an
        // empty list.
        if (dirSubs != null)
        {
            for (int i = 0; i < dirSubs.length; i++)
            {
                if (dirSubs[i].isDirectory())
                    dirList.add(dirSubs[i].getName());
            }
        }
        return dirList;
    }

    private void initData()
    {
        // Joining with "" turns the File into its path string.
        currentPath = Environment.getExternalStorageDirectory() + "";
        pathStack = new Stack<String>();
        dirList = new ArrayList<String>();

        dirAdapter = new DirectoryAdapter(this);
        dirAdapter.setData(dirList);
    }

    private void initViews()
    {
        ((TextView) findViewById(R.id.title)).setText("选择默认下载位置");
        dirListView = (ListView) findViewById(R.id.dir_list);
        dirListView.setAdapter(dirAdapter);
        okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        dirListView.setOnItemClickListener(new DirectoryItemClickListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ok_btn:
            Intent i = new Intent();
            // The result is the folder now shown, not a clicked list item.
            i.putExtra("position", currentPath);
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.activity_leftside_in, R.anim.activity_rightside_out);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_position);
        initData();
        initViews();
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // Back goes up to the previous directory before leaving the screen
            if (pathStack.size() > 0)
            {
                // The popped parent becomes current, and message 0 reloads the list for it.
                currentPath = pathStack.pop();
                handler.sendEmptyMessage(0);
            }
            else
            {
                finish();
                overridePendingTransition(R.anim.activity_leftside_in,
                        R.anim.activity_rightside_out);
            }
            // Returning true consumes the back key, so the default handling does not also close
            // the screen.
            return true;
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
