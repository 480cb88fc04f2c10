package ttec.abc.src;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *  Extracts the DLL files contained in the application jar file
 *  into the "abc" directory under the user's home directory.
 */

public class ZipExtractor {

    //Member Variable Declaration
    private Properties oConfigProperties; 
    private String sJarPath;
    private String sNewJarPath;
    private String sOutputDir;

    // Keys for Config Property File properties 
    private static final String LAUNCHER_BATCH = "0011";
    private static final String BATCH_EXTENSION = "0012";
    private static final String DLL_EXTENSION = "0013";
    
    // Location of Config Property File.
    private static final String CONFIG_PROPERTIES = "ttec/abc/comn/config.properties";
    
    // Location of Log Property File.
    private static final String LOG_PROPERTIES = "ttec/abc/util/GL1010/v11/GL1010_V11logger.properties" ;
    
    // Keys for Log Property File properties.
    private static final String JAR_FILE_ERROR = "0112";
    private static final String BATCH_ERROR = "0113";
    private static final String CONFIG_ERROR = "0114";

    private String sDeletePath = null;

    /**
     * Static entry point: finds the jar that holds this class, then extracts every entry whose
     * name ends with the configured DLL extension.
     */
    public static void fnnExtract() {

        ZipExtractor oZipExt = new ZipExtractor();
        String sJarFileName = oZipExt.fnsGetJarFileName(); 
        oZipExt.fnnExtract(sJarFileName);
    }

    //Constructor 
    public ZipExtractor() {
        //Properties to read the config file 
        try {
            //Load config properties 
            InputStream oInputStream = getClass().getClassLoader().getResourceAsStream(CONFIG_PROPERTIES);

            // Every later lookup of the DLL extension and launcher batch name reads these
            // properties. A load failure prints the configured message and ends the process with
            // exit code 1.
            oConfigProperties = new Properties();
            oConfigProperties.load(oInputStream);
            oInputStream.close();
        }
        catch(FileNotFoundException e) {
            System.out.println(fnsGetLogProperty(CONFIG_ERROR));
            System.exit(1);
        }
        catch(IOException e) {
            System.out.println(fnsGetLogProperty(CONFIG_ERROR));
            System.exit(1);
        }
    }
    
         
    /**
     *  Returns the path of the source jar file
     * 
     *  @return A String Containing the path of the source jar file
     */
    private String fnsGetJarFileName() {
        String jarfileString;
        
        String fullClassName = this.getClass().getName();
        String fullJarClassName = fullClassName.replace('.', '/') + ".class";        
        //forward slashes are used since this method is used for getting the path for the class in the jar and this path has no connection with OS.
        ClassLoader ObjectClassLoader = ClassLoader.getSystemClassLoader();
        URL ObjectUrl = ObjectClassLoader.getResource(fullJarClassName);
        // For a class loaded from a jar the URL looks like
        // "jar:file:/C:/apps/abc.jar!/ttec/abc/src/ZipExtractor.class". The substring keeps the
        // text between the "jar:file:" prefix and "!/", here "/C:/apps/abc.jar".
        String sUrl = ObjectUrl.toString(); 
        int iPathStart = "jar:file:".length();
        int iBangEnd = sUrl.indexOf("!/"); 
        jarfileString = sUrl.substring(iPathStart, iBangEnd);
        //Native path format   
        sJarPath = jarfileString.substring(1,jarfileString.length());
        // Backslash form of the same path, e.g. "C:\apps\abc.jar".
        sNewJarPath = fnsGetNewPath(sJarPath);
        int iSlashIndex = sJarPath.lastIndexOf("/");
        // Directory of the jar, "C:/apps". It is the base for the launcher batch path.
        sOutputDir = sJarPath.substring(0,iSlashIndex);
        //To handle the spaces and other escapes in the path string 
        sOutputDir = URLDecoder.decode(sOutputDir.replace("+", "%2B"), StandardCharsets.UTF_8); 
        
        return jarfileString; 
    }

    /**
     *  Extracts the DLL files from the Jar file.
     * 
     *  @param IN sJarFileName 
     *  A String Containing the name of the Jar File
     */
    
    private void fnnExtract(String sJarFileName) {
        
        // The URL keeps spaces and other characters encoded, e.g. "%20" for a space, so they are
        // decoded before the path is opened as a File. A "+" stays a plus sign.
        sJarFileName = URLDecoder.decode(sJarFileName.replace("+", "%2B"), StandardCharsets.UTF_8);
        File file = new File(sJarFileName);
    
        byte[] buffer = new byte[1024];
    
        int nNumOfArchivedEntry = 0; 
        int nTotalEntry;
    
        File fileTarget;
    
        ZipFile zip = null;
        FileOutputStream oOutputStream = null;
        InputStream oInputStream = null; 
        String sEntryName="";

        try {
            zip = new ZipFile(file);
            //No of Entries in the jar File 
            nTotalEntry = zip.size();                   
     
            Enumeration enumeration = zip.entries();
      
            // The loop counts entries instead of calling hasMoreElements. Every entry, directories
            // included, must advance the counter exactly once so the count stays in step with
            // zip.size().
            while (nNumOfArchivedEntry < nTotalEntry) {
                ZipEntry ObjZipEntry = (ZipEntry) enumeration.nextElement();
                if (ObjZipEntry.isDirectory()) { 
                    nNumOfArchivedEntry++;
                    continue;
                }
                String sName = ObjZipEntry.getName();
    
                if (sName.endsWith(fnsGetConfigProperty(DLL_EXTENSION))) {
                    //for getting the correct path where the file exists.  
                    // The name drops the entry's folders, so "lib/x.dll" and "x.dll" both give
                    // "x.dll". Entry folders are flattened, and a later entry with the same file
                    // name overwrites an earlier one.
                    sEntryName = sName.substring(sName.lastIndexOf('/') + 1, sName.length());
                    oInputStream = zip.getInputStream(ObjZipEntry); 

                    // the dll file is copied to the "abc" directory under the user's home directory
                    String sHomedir = System.getProperty("user.home");
                    fileTarget = new File(sHomedir + File.separator + "abc" + File.separator + sEntryName); 
                    File fileTargetDir = new File( fileTarget.getParent() );
                    if (fileTargetDir != null && !fileTargetDir.exists()) {
                        fileTargetDir.mkdirs();
                    }
                    oOutputStream = new FileOutputStream(fileTarget);

                    while (true) {
                        int nNumOfRead = oInputStream.read(buffer, 0, buffer.length);
                        if (nNumOfRead <= 0) {
                            break;
                        }
                        oOutputStream.write(buffer, 0, nNumOfRead);              
                       }
                    // Each output stream is closed once its entry is copied. The finally block
                    // only has the last one to close.
                    oOutputStream.close();
                }
                nNumOfArchivedEntry++;
            }
            zip.close();        
        }
        catch (Exception e) {
            // Any failure while opening the jar or copying an entry prints the configured message
            // and ends the process with exit code 1.
            System.out.println(fnsGetLogProperty(JAR_FILE_ERROR));
            System.exit(1); 
        }
        finally { 
            if (zip != null) {
                try {
                    zip.close(); 
                }
                catch (IOException e) {
                    //Suppress Exception if the file is already closed or the close method fails.
                }
            }
            if (oOutputStream != null) {
                try {
                    oOutputStream.close();
                }
                catch (IOException e) {
                    //Suppress Exception if the file is already closed or the close method fails.
                }
            }
            if (oInputStream != null) {
                try {
                    oInputStream.close();
                }
                catch (IOException e) {
                    //Suppress Exception if the file is already closed or the close method fails.
                }
            }
        }
    }

    /******************************************************************************
    * Description: Starts the launcher batch file located in the output directory
    * Input: None. 
    * Output: None.
    *******************************************************************************/ 
    private void fnnStartBatchFile() {

        String sFileSeparator = System.getProperty("file.separator");
        String sOldLaunchPath = fnsGetConfigProperty(LAUNCHER_BATCH);

        // Launch path = jar directory + separator + configured batch name. It is converted to
        // backslash form below.
        String sDefaultLaunchPath = sOutputDir + sFileSeparator + sOldLaunchPath;

        try {
            // Kept so that fnnDeleteFile removes the same file that was started.
            sDeletePath = fnsGetNewPath(sDefaultLaunchPath);
            Runtime oRunTime = Runtime.getRuntime();
            oRunTime.exec(sDeletePath);
        }
        catch (IOException e) {
            System.out.println(fnsGetLogProperty(BATCH_ERROR));
            System.exit(1);
        }
    }
     
    /******************************************************************************
    * Description: Waits briefly and then deletes the started batch file
    * Input: None.
    * Output: None.
    *******************************************************************************/
    private void fnnDeleteFile() {
        try {   
            // exec does not wait for the batch, so this pause gives it two seconds to start before
            // its file is deleted.
            Thread.sleep(2000);                 
        }
        catch (Exception e) {
            // Suppress the exception.  
        }
        File ObjFile = new File(sDeletePath);
        ObjFile.delete();
    }
    /******************************************************************************
    * Description: Function to change "/" to "\" for windows systems.
    * Input: The path to convert.
    * Output: The converted path.
    *******************************************************************************/  
    private String fnsGetNewPath(String sPath) {
        String sNewPath = new String();
        // StringTokenizer skips empty tokens, so leading and doubled slashes disappear: "/a//b/c"
        // gives "a\b\c". A path that is empty or only slashes has no tokens, and nextElement at
        // the end throws NoSuchElementException.
        StringTokenizer ObjStringTokenizer = new StringTokenizer(sPath, "/");
        int iTokenCount = ObjStringTokenizer.countTokens();
    
        for (int i = 0; i < iTokenCount - 1; i++) {
            sNewPath = sNewPath + ObjStringTokenizer.nextElement() + "\\";
        }
        sNewPath = sNewPath + ObjStringTokenizer.nextElement();
   
        return sNewPath;
    }
    
    /******************************************************************************
    * Description: Returns the value of a config property through Key Name
    * Input: The key.
    * Output: The property value.
    *******************************************************************************/
    private String fnsGetConfigProperty(String sKey) {
        // Returns null when the key is absent.
        return oConfigProperties.getProperty(sKey);
    }
    
    /******************************************************************************
    * Description: Returns the Properties through Key Name
    * Input: N/A
    * Output: N/A
    * 
    *******************************************************************************/     
    private String fnsGetLogProperty(String sKey) {
        //Properties to read the log file and return the log message
    	Properties oLogProperties = null; 
        try {
            //Load log properties 
            InputStream oInputStream = getClass().getClassLoader().getResourceAsStream(LOG_PROPERTIES);
            
            oLogProperties = new Properties();
            oLogProperties.load(oInputStream);
            oInputStream.close();
        }
        catch(FileNotFoundException e) {
            System.out.println("ERROR LOADING LOG PROPERTIES FILE");
            System.exit(1);
        }
        catch(IOException e) {
            System.out.println("ERROR LOADING LOG PROPERTIES FILE");
            System.exit(1);
        }
        
        return oLogProperties.getProperty(sKey);
    }
}
