package com.mivaro.netdisk.model;

public class LocalFile {
    
    public long modified;
    public long length;
    public String path;
    public String name;
    public boolean directory;
    public boolean selected;
    /**
     * Starts at 4 for every new instance until set.
     */
    public int level = 4;
    
    
    /**
     * <p>Return extension of the file, without leading dot. directories and
     * file names with no extension will return an empty string.
     * <p>Example 1 :<br />
     * Name = "test.mp3"<br />
     * Return = "mp3"
     * <p>Example 2 :<br />
     * Name = "data"<br />
     * Return = ""
     * 
     * @return 文件扩展名
     */
    public String getExtension() {
        // Directories, a null name, no dot, or a trailing dot ("a.") all give "". Only the text
        // after the last dot counts: "a.tar.gz" gives "gz".
        String extension = "";
        if (name == null || directory) {
            return extension;
        }
        int dot = name.lastIndexOf(".");
        if (dot < 0) {
            return extension;
        }
        
        if (dot + 1 < name.length()) {
            extension = name.substring(dot + 1);
        }
        return extension;
    }
    
	public long getModified() {
		return modified;
	}

}
