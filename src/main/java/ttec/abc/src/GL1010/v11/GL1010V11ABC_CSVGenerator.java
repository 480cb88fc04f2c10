package ttec.abc.src.GL1010.v11;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import ttec.abc.src.ABCLog;
import ttec.abc.src.ConfigProperties;
import ttec.abc.src.StringConstants;

/**
 * Writes a CSV file. Its column headers are the keys of a mapping properties file, and each row's
 * values come from public fields named by the mapping values.
 */
public class GL1010V11ABC_CSVGenerator {

    //Member Variable Declarations
    ABCLog oLogFile=null;

    File      oGL1010V11CsvFile = null;
    File      fullPath = null;
    File      path = null;
    InputStream oInputStream = null;
    Properties oAbcCsvMappings = null;
    Enumeration oEnumeration = null;
    StringBuffer oCSVHeaderBuffer = null;
    String sOutputFilePath = null;
    String sHeader1= null;
    String sCsvFile = null ;
    String sCsvFile1 = null ;
    String sCsvFile2 = null ;
    String sErrorMsg= null;
    String sVersion = null;

    ConfigProperties oConfigProperties = null;

    StringConstants oStringConstants = null;
    /**
    * Creates an object and loads the configtiuration to get the application mapping between the ABC NG and CSV file.
    * 
    * Input:    Output Directory, Version 
    * Output:   N/A
    */ 
    public GL1010V11ABC_CSVGenerator(String sOutputFilePath,String sVersion) throws IOException {

        this.sOutputFilePath = sOutputFilePath;
        this.sVersion = sVersion;

        oLogFile = ABCLog.fnoGetFactory();
        oConfigProperties = ConfigProperties.fnoGetFactory();
        oStringConstants = StringConstants.fnoGetFactory();

         // if the output path is a directory, a generated csv file name is appended to it,
         // otherwise the output path itself is used as the csv file
        
        fullPath = new File(sOutputFilePath);
        sCsvFile1 = fullPath.getName();
        sCsvFile2 = fullPath.getParent();
        path = (sCsvFile2 == null) ? null : new File(sCsvFile2);
        
		if(path != null && !path.exists())
		{
			// Creates the parent directory of the output path so that the file can be created
			// later.
			path.mkdirs();
		}
        if (fullPath.isDirectory()){
        	// For a directory, the file name is prefix constant 0020 + current date (pattern 0019)
        	// + suffix constant 0023.
        	sCsvFile =  sOutputFilePath+File.separator + oStringConstants.fnsGetPropertyValue("0020") + fnsGetDateFormat()+ oStringConstants.fnsGetPropertyValue("0023");
        }
        else{
        	try {
        		sCsvFile =sOutputFilePath ;
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        oGL1010V11CsvFile = new File(sCsvFile);
        if(oGL1010V11CsvFile.exists())
        {
            // Removed because every write below appends to this file.
            oGL1010V11CsvFile.delete();
        }
        oCSVHeaderBuffer = new StringBuffer();
        String sHeader = "";

        oInputStream = getClass().getClassLoader().getResourceAsStream(oConfigProperties.fnsGetPropertyValue("0006"));
        oAbcCsvMappings = new Properties();
        oAbcCsvMappings.load(oInputStream);
        oInputStream.close();
        // propertyNames returns keys in hash order, not file order. Headers and rows stay aligned
        // only because both enumerate the same unchanged Properties object.
        oEnumeration = oAbcCsvMappings.propertyNames();

        while(oEnumeration.hasMoreElements()){
            String sSource=(String)oEnumeration.nextElement();
            // A double underscore in a key becomes a space in the header, e.g. "Last__Name"
            // becomes "Last Name".
            String sourcereplace = sSource.replaceAll("__"," ");
            oCSVHeaderBuffer.append(sourcereplace + ",");
            sHeader = oCSVHeaderBuffer.toString();		
            // Rebuilt on every pass without the trailing comma; only the value from the last pass
            // is used.
            sHeader1 = sHeader.substring(0,sHeader.length()-1);		
        }

        fnnSaveString(sHeader1);

        StringBuffer stringbuffer1 = new StringBuffer();
        stringbuffer1.append("\n");

        // Ends the header line; rows follow.
        fnnSaveString(stringbuffer1.toString());
    }

    /**
    *  Writes one CSV line for the given object based on the properties file
    *
    *  Input:     The object whose fields are written
    *  Output:    None
    */
     public void fnnGenerateCsv(Object object) throws IOException{
         StringBuffer soutput = new StringBuffer();

         // A fresh enumeration of the same mappings gives the same column order as the header.
         oEnumeration = oAbcCsvMappings.propertyNames();

         while(oEnumeration.hasMoreElements()){
             String sSource=(String)oEnumeration.nextElement();
             String sDestination = oAbcCsvMappings.getProperty(sSource);
             String sValue = fnsGetValue(object, sDestination);
             // A value holding a comma or line break is quoted, with its quotes doubled.
             if (sValue != null && (sValue.indexOf(',') != -1 || sValue.indexOf('\n') != -1))
                 sValue = "\"" + sValue.replace("\"", "\"\"") + "\"";
             // A null String field is appended as the text "null".
             soutput.append(sValue + ",");
         }
         String sString = soutput.toString();
         String sString1 = sString.substring(0,sString.length()-1) ; 
         String sString2 = sString1 + "\n";
         fnnSaveString(sString2);
     }

    /** 
    * Saves the string into a CSV file. 
    * 
    * Input:   The string to be written into the CSV file 
    * Output:  N/A
    */ 
    public void fnnSaveString(String sDestString){
        try { 
        
        	// Append mode, opened and closed on each call, so each line is on disk before the next
        	// call.
        	FileOutputStream oFileOutputStream = new FileOutputStream(oGL1010V11CsvFile,true);

			OutputStreamWriter oOutputStreamWriter = null;
			
            // The charset depends on the version: versions 0038, 0039 and 0042 use constant 0009,
            // and versions 0040 and 0041 use 0018. Any other or null version leaves the writer
            // null; the exception raised below is caught and ends the process.
            if ((sVersion != null) && (sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0038"))|| sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0039")) || sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0042"))))
            {
            	oOutputStreamWriter = new OutputStreamWriter(oFileOutputStream,oStringConstants.fnsGetPropertyValue("0009"));
            }
            else if ((sVersion != null) && (sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0040"))|| sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0041"))))
            {
            	oOutputStreamWriter = new OutputStreamWriter(oFileOutputStream,oStringConstants.fnsGetPropertyValue("0018"));
            }

            BufferedWriter oBufferedWriter = new BufferedWriter(oOutputStreamWriter);

            int iLength = sDestString.length();

            oBufferedWriter.write(sDestString,0,iLength);

            oBufferedWriter.close();
            oOutputStreamWriter.close();
            oFileOutputStream.close();
        }

        catch (FileNotFoundException fNFD){
            sErrorMsg = oLogFile.fnsLogMessage("0107");
            System.out.println(sErrorMsg);
            System.exit(1);
        }
        catch (IOException ioe){
            sErrorMsg = oLogFile.fnsLogMessage("0104");
            System.out.println(sErrorMsg);
            System.exit(1);
        }
        catch (Exception e){
        	sErrorMsg = oLogFile.fnsLogMessage("0104");
            System.out.println(sErrorMsg);
            System.exit(1);
        }
    }

    /** 
    * Gets the value of the named public field in the pojo(GL1010V11Abc_Csv) 
    * 
    * Input:   Object, the variable defined based on the property name in the properties file
    * Output:  The field value as a String, empty if the field cannot be read
    */ 
     public String fnsGetValue(Object object,String sFldName){
         // A field that is missing or not accessible yields an empty string for that column.
         String sValue = "";
         try{

             Class c = object.getClass();
             Field oField = c.getField(sFldName);
             if(oField.getType() == long.class)
             {
                 sValue = String.valueOf(oField.getLong(object));
             }
            
             else if(oField.getType() == short.class){
            	 sValue = String.valueOf(oField.getShort(object));
             }
             else if(oField.getType() == Date.class){
                 sValue = String.valueOf(((Date)oField.get(object)).getTime());
             }

             else{
                 sValue=(String)oField.get(object);
             }
         }
         catch(NoSuchFieldException NFE){
            }
         catch(IllegalAccessException IAE){
            }
         catch(Exception e){
             sErrorMsg = oLogFile.fnsLogMessage("0104");
             System.out.println(sErrorMsg);
             System.exit(1);
         }
         return sValue;
    }

    /***
    * Method to format the current date with the pattern obtained from the string constants.
    * Input:  None
    * Output: The formatted date                               
    ***/            
    public String fnsGetDateFormat(){
        Format oFormat = null;
        Date oDate = null;
        String sConvertedDate = null ;

        oDate = new Date();

        // The date pattern comes from string constant 0019.
        oFormat = new SimpleDateFormat(oStringConstants.fnsGetPropertyValue("0019"));
        sConvertedDate = oFormat.format(oDate);
        return sConvertedDate;
    }
}
