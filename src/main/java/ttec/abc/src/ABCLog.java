/*
 * Singleton that loads message texts from a classpath resource named by config key 0009. It opens
 * a log file whose name comes from config key 0010, in a folder under the user's home.
 * fnsLogMessage looks up a code's text, appends a dated, tab-separated line to that file and
 * returns the text to the caller for printing.
 */
package ttec.abc.src;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/** <code>ABCLog</code> loads the error message properties file
    and writes the logged messages into a log file under the user's home directory.
*/
public class ABCLog{

   private Properties oproperties;
   /**
    * Created lazily on the first fnoGetFactory call and reused after that.
    */
   private static ABCLog aFactorySingleton;
   FileOutputStream fos;
   DataOutputStream dos;
    ConfigProperties oConfigProperties = null;       



    private ABCLog() {
        InputStream iInputStream = null;
      try{
        oproperties = new Properties();
        oConfigProperties = ConfigProperties.fnoGetFactory();
        // The config singleton must be reachable here, since both the resource name and the log
        // file name come from it.
        String sPropFile = oConfigProperties.fnsGetPropertyValue(  "0009" );
        iInputStream = getClass().getClassLoader().getResourceAsStream(sPropFile);
        oproperties.load(iInputStream);
              String sUserDir = System.getProperty("user.home");
              String sPropFilePath = sUserDir + "/abv/" + oConfigProperties.fnsGetPropertyValue(  "0010" );

              // If the log folder doesn't exist, create it.
              File logFile = new File(sPropFilePath);
              // The parent folder is made first because FileOutputStream does not create missing
              // folders.
              String sParent = logFile.getParent();
              File nnDir = new File(sParent);
              if (nnDir.exists() == false) {
                            nnDir.mkdirs();
              }


        // Without an append flag, FileOutputStream truncates an existing log file, so each process
        // starts a fresh log.
        fos = new FileOutputStream(sPropFilePath);
        dos=new DataOutputStream(fos);

       }
       catch(Exception ex){
       // A failure here leaves later fields unset, so later writes fail and are reported by
       // fnsLogMessage's own handler.
       System.out.println("Unable to get handle to ABCLog"+ex.toString());
        }
        finally
            {
                try
                {
                   if (iInputStream != null) iInputStream.close();
                }
                catch (IOException e1){}
            }

    }

   public static ABCLog fnoGetFactory(){
        try{

           if(aFactorySingleton == null)
           {
               aFactorySingleton = new ABCLog();
           }
	}
        catch(RuntimeException ex){

          System.out.println("Unable to get handle to ABCLog");
        }

        return aFactorySingleton;
   }


   /**
    * Returns the text for the code, or null when the code is missing; the text is returned even
    * when writing to the log fails.
    */
   public String fnsLogMessage(String sErrorCode){

   String sErrorMessage=null;
   String sLogStatus=null;
   Date dDate=null;
           try{
               sErrorMessage = oproperties.getProperty(sErrorCode);
              //success
              if( sErrorCode.equals("0000") ){
                   sLogStatus="SUCCESS";
              }
              //failure
              else{
                   sLogStatus="FAILURE";
              }

              dDate = new Date();
              // writeBytes keeps only the low byte of each char, so non-Latin-1 text is not
              // written as typed.
              dos.writeBytes(dDate.toString());
              dos.writeBytes(FileConstants.TAB);
              dos.writeBytes(sErrorCode);
              dos.writeBytes(FileConstants.TAB);
              dos.writeBytes(sErrorMessage);
              dos.writeBytes(FileConstants.TAB);
              dos.writeBytes(sLogStatus);
              dos.writeBytes(System.getProperty("line.separator"));

           }

           // A log stream that failed to open, or a code missing from the file, ends here too.
           catch (Exception ex){
              System.out.println("Could not Write Errormessage into log file");
              }
        return sErrorMessage;
   }


}
