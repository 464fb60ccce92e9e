/*
 * Maps a file extension to a list-icon drawable and extracts that extension from a File;
 * getFileExtension's upper-case result can go straight to getFileIconRes, which compares
 * case-insensitively.
 */
package com.mivaro.netdisk.utils.tools;

import android.text.TextUtils;

import com.mivaro.netdisk.R;

import java.io.File;

public class FileTypeUtil
{
    /**
     * Walks the branches in order and returns the first match. Null or empty input returns the
     * folder icon, and any non-empty type that matches no branch returns icon_list_other. For
     * example "PDF" matches the pdf branch despite its case, while "gz" falls through to the
     * generic icon.
     */
    public static int getFileIconRes(String fileType)
    {
        int typeDrawable = R.drawable.icon_list_folder;
        if (TextUtils.isEmpty(fileType))
        {
            return typeDrawable;
        }
        if (fileType.equalsIgnoreCase("apk"))
        {
            typeDrawable = R.drawable.icon_list_apk;
        }
        else if (fileType.equalsIgnoreCase("exe") || fileType.equalsIgnoreCase("msi"))
        {
            typeDrawable = R.drawable.icon_list_exe;
        }
        else if (fileType.equalsIgnoreCase("pdf"))
        {
            typeDrawable = R.drawable.icon_list_pdf;
        }
        else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx"))
        {
            typeDrawable = R.drawable.icon_list_ppt;
        }
        else if(fileType.equalsIgnoreCase("txt") || fileType.equalsIgnoreCase("java") || fileType.equalsIgnoreCase("xml") || fileType.equalsIgnoreCase("class") || fileType.equalsIgnoreCase("html"))
        {
            typeDrawable = R.drawable.icon_list_word;
        }
        else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx"))
        {
            typeDrawable = R.drawable.icon_list_word1;
        }
        else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx"))
        {
            typeDrawable = R.drawable.icon_list_excel;
        }
        else if (fileType.equalsIgnoreCase("rar") || fileType.equalsIgnoreCase("zip"))
        {
            typeDrawable = R.drawable.icon_list_zip;
        }
        else if(fileType.equalsIgnoreCase("audio") || fileType.equalsIgnoreCase("mp3") || fileType.equalsIgnoreCase("wma") || fileType.equalsIgnoreCase("wav") || fileType.equalsIgnoreCase("mod") || fileType.equalsIgnoreCase("ra") || fileType.equalsIgnoreCase("cd") || fileType.equalsIgnoreCase("md"))
        {
            typeDrawable = R.drawable.icon_list_music;
        }
        else if(fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("mov") || fileType.equalsIgnoreCase("mp4") || fileType.equalsIgnoreCase("3gp") || fileType.equalsIgnoreCase("mpv") || fileType.equalsIgnoreCase("m4v") || fileType.equalsIgnoreCase("3gpp") || fileType.equalsIgnoreCase("3g2") || fileType.equalsIgnoreCase("3gpp2") || fileType.equalsIgnoreCase("wmv") || fileType.equalsIgnoreCase("avi") || fileType.equalsIgnoreCase("mov") || fileType.equalsIgnoreCase("mpeg") || fileType.equalsIgnoreCase("rmvb"))
        {
            typeDrawable = R.drawable.icon_list_movie;
        }
        else if(fileType.equalsIgnoreCase("rar") || fileType.equalsIgnoreCase("zip"))
        {
            typeDrawable = R.drawable.icon_list_zip;
        }
        else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("bmp") || fileType.equalsIgnoreCase("jpeg"))
        {
            typeDrawable = R.drawable.icon_list_picture;
        }
        else
        {
            if(!fileType.equalsIgnoreCase(""))
            {
                typeDrawable = R.drawable.icon_list_other;
            }
        }
        return typeDrawable;
    }

    /**
     * Returns the text after the last dot of the file name in upper case, e.g. "/sd/b.tar.gz"
     * gives "GZ".
     */
    public static String getFileExtension(File file)
    {
        String filePath = file.getAbsolutePath();
        String fileExtension = "";
        // Comparing the last dot with the last separator rejects dots that belong to a directory:
        // for "/sd/a.b/c" the dot is at 5 and the separator at 7, so the result stays empty.
        int index = filePath.lastIndexOf(".");
        // A name without a dot gives "", which getFileIconRes turns into the folder icon.
        if (index > filePath.lastIndexOf(File.separatorChar))
        {
            // A trailing dot, as in "/sd/a.", yields an empty string because the substring starts
            // at the end.
            fileExtension = filePath.substring(index + 1).toUpperCase();
        }
        return fileExtension;
    }
}
