/*
 * Downloads a file over HTTPS into a fixed folder under the app's private files directory.
 * download creates the folder and file, opens the connection and copies the response body in 1 MiB
 * chunks. After the copy it disconnects, whether or not the copy succeeded. Any exception is
 * printed and then rethrown to the caller.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader
{
	/**
	 * Ends with a slash, so a file name can be appended to it directly to form a full path.
	 */
	public String dataDir;
	/**
	 * 1024 * 1024 = 1,048,576 bytes; download allocates a new buffer of this size on each call.
	 */
	private static final int BUFFER_SIZE = 1024 * 1024;
	
	private Context context = null;
	
	public FileDownloader(Context parent)
	{
		context = parent;
		dataDir = context.getFilesDir().getPath() + "/ITBData/";
	}
	
	public void download(String url, String fileName) throws FileNotFoundException, MalformedURLException, IOException
	{
		 try
         {
				 File data_file = null;
                 File data_dir = new File(dataDir);
                 // mkdir creates only this last folder and returns false if it already exists;
                 // that result is ignored.
                 data_dir.mkdir();
                 data_file = new File(data_dir,fileName);
                 
                 try {
                        // A failure here is only printed; the FileOutputStream below creates the
                        // file anyway if it can, and an existing file is overwritten from its
                        // start.
                        data_file.createNewFile();
                 }
                 catch (IOException ioex)
                 {
                	 ioex.printStackTrace();
                 }
                 
                 URL Url = new URL(url);
                 // The cast makes a URL with any scheme other than https throw ClassCastException,
                 // which the last catch prints and rethrows.
                 HttpsURLConnection c = (HttpsURLConnection) Url.openConnection(); 
                 
                 c.connect();
                 
                 // Both streams are closed when the copy ends, also when a read or write throws.
                 try (InputStream in = c.getInputStream();
                      FileOutputStream out = new FileOutputStream(data_file))
                 {
                	 byte[] buffer = new byte[BUFFER_SIZE];

                	 int size = 0;

                	 // read returns -1 at end of stream, which ends the loop. Only the size bytes
                	 // actually read are written, so a short final chunk adds no stale buffer
                	 // bytes.
                	 while((size = in.read(buffer)) > 0)
                	 {
                		 out.write(buffer, 0, size);
                	 }
                 }
                 finally
                 {
                	 c.disconnect();
                 }
         }     
		 catch(FileNotFoundException f_e)
		 {
			 f_e.printStackTrace();
			 throw f_e;
		 }
		 catch(MalformedURLException mue)
		 {
			 mue.printStackTrace();
			 throw mue;
		 }
		 catch(Exception e)
		 {
			 // Rethrowing e compiles under the declared IOException types because e is effectively
			 // final, so Java rethrows only the exception types the try block can throw.
			 e.printStackTrace();
			 throw e;
		 }
	}
}
