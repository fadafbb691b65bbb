/*
 * Maps between content URIs and files under the external-storage base directory. resolveUri turns
 * a bare name into a content URI on this package's authority. resolveFilePath turns a URI path
 * back into an existing file path inside that directory.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import app.gif.StreamUtils;

public class UriHelper {

    /**
     * initAuthority appends the package name to this prefix.
     */
    static String contentScheme = "content://";

    /**
     * Returns null when the canonical path escapes the base directory, for example through "..",
     * or when the file does not exist.
     */
    public static String resolveFilePath(Uri uri){
        
        String baseName = 
            Environment.getExternalStorageDirectory() + 
            File.separator + 
            StreamUtils.baseDir;
        String destName = 
            baseName + 
            uri.getPath();
        if(!isInside(new File(baseName), new File(destName))){
            return null;
        }
        if(!new File(destName).exists()){
            return null;
        }
        return destName;
    }

    /**
     * The separator is added to the prefix so a base of /a/b does not match /a/bc/x. An
     * IOException counts as outside.
     */
    private static boolean isInside(File base, File file){
        try{
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        }catch (IOException e) {
            return false;
        }
    }

    public static String resolveUri(String mediaUri){
        Uri uri = Uri.parse(mediaUri);
        // A URI that already has a scheme is returned unchanged.
        if(uri.isAbsolute()){
            return mediaUri;
        }
        return contentScheme + 
            File.separator + 
            mediaUri;
    }
    
    public static void initAuthority(Context context){
        try{
            contentScheme = contentScheme.concat(context.getPackageName());
        }catch (Exception e) {
            e.printStackTrace();
        } 
    }
}
