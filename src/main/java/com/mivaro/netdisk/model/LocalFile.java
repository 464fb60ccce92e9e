package com.mivaro.netdisk.model;

public class LocalFile {
    
    public long modified;
    public long length;
    public String name;
    public String path;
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
     * Path = "test.mp3"<br />
     * Return = "mp3"
     * <p>Example 2 :<br />
     * Path = "data"<br />
     * Return = ""
     * 
     * @return 文件扩展名
     */
    public String getExtension() {
        // Directories, a null path, no dot, or a trailing dot ("a.") all give "". Only the text
        // after the last dot counts: "a.tar.gz" gives "gz".
        String extension = "";
        if (path == null || directory) {
            return extension;
        }
        int dot = path.lastIndexOf(".");
        if (dot < 0) {
            return extension;
        }
        
        if (dot + 1 < path.length()) {
            extension = path.substring(dot + 1);
        }
        return extension;
    }
    
	public long getModified() {
		return modified;
	}

}
