package ttec.abc.src.GL1020.v10;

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
 * Writes one CSV file: a header row from the keys of the mapping properties, then one row per
 * record, read from public fields by reflection. Every write reopens the file in append mode.
 */
public class GL1020V10Csv_CsvGenerator 
{

	ABCLog					oLogFile                 = null ;
	File		        	oGL1020V10CsvFile	     = null ;
	File					fullPath				 = null ;
	File					path					 = null ;
	InputStream			    oInputStream 			 = null ;
	Properties				oAbcCsvMappings			 = null ;
	Enumeration             oEnumeration 			 = null ;
	ConfigProperties        oConfigProperties 		 = null ;
	StringConstants			oStringConstants 		 = null ;
	StringBuffer            sCSVHeaderBuffer		 = null ;
	String 					sOutputFilePath 		 = null ;
	String 					sCsvFile 				 = null ;
	String 					sCsvFile1 				 = null ;
	String 					sCsvFile2 				 = null ;
	String                  sHeader1          		 = null ;
	String                  sErrorMsg         		 = null ;
	String                  sVersion          		 = null ;
	int                     iCsvCounter       		 = 0 ;
			
	
	// GL1020V10CsvGenerator class's constructor is used to create the CSV file and add header information in it.
	// constructor creates CSV file with the path given by user and a name built from configured constants.
	public GL1020V10Csv_CsvGenerator(String  sOutputFilePath, String  sVersion) throws IOException 
	{
		this.sOutputFilePath = sOutputFilePath;
		this.sVersion = sVersion;
		oLogFile = ABCLog.fnoGetFactory();
		oConfigProperties = ConfigProperties.fnoGetFactory();
		oStringConstants = StringConstants.fnoGetFactory();
		
		
		
		//Create the Output folder if it is not present in the specified Physical path
		fullPath = new File(sOutputFilePath);
		sCsvFile1 = fullPath.getName();//Get the File name from the path based on the separator
		sCsvFile2 = fullPath.getParent();//Get the Dir Name from the path based on the separator
		path = (sCsvFile2 == null) ? null : new File(sCsvFile2);
		if (path != null && !path.exists()) path.mkdirs();//Create the folder if it doesn't exist
		
		// An existing directory gets a file named from constants "0020", a timestamp and "0023".
		// Any other path is used as the file name itself.
		if (fullPath.isDirectory()) {
			sCsvFile=sOutputFilePath+File.separator+(oStringConstants.fnsGetPropertyValue("0020"))+(fnsGetDateFormat())+(oStringConstants.fnsGetPropertyValue("0023"));	
		}
		else{
			try{
				sCsvFile=sOutputFilePath;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		oGL1020V10CsvFile = new File(sCsvFile);
		
		//If file already exist,delete that and create new file.
		if(oGL1020V10CsvFile.exists()) oGL1020V10CsvFile.delete();
		sCSVHeaderBuffer = new StringBuffer();
		
		//Load properties file which contains a list of Header Information and corresponding fields used in
		// .csv file.
		oInputStream = getClass().getClassLoader().getResourceAsStream((oConfigProperties.fnsGetPropertyValue("0008")));
		oAbcCsvMappings = new Properties();
		oAbcCsvMappings.load(oInputStream);
		oInputStream.close();
		oEnumeration = oAbcCsvMappings.propertyNames();
		
		// Properties enumerates keys in hash order, not file order. Data rows in fnnGenerateCSV
		// enumerate the same object, so columns line up with this header only while the mapping
		// stays unchanged.
		while (oEnumeration.hasMoreElements()) {
			String sSource = (String) oEnumeration.nextElement();
			String sSourcereplace=sSource.replaceAll("__"," ");
			
			sCSVHeaderBuffer.append(sSourcereplace+",");
			String strHeader = sCSVHeaderBuffer.toString();
			// Rebuilt on every pass without the trailing comma, e.g. keys "First__Name" and
			// "Email" give "First Name,Email" (order may differ). If the mapping is empty, it
			// stays null.
			sHeader1=strHeader.substring(0,strHeader.length()-1);
		
	      }
		
		fnnSaveString(sHeader1);
		
		StringBuffer stringbuffer1=new StringBuffer();
		stringbuffer1.append("\n");
		fnnSaveString(stringbuffer1.toString());
		
	}	

	public void fnnGenerateCSV(Object object) throws IOException {
		
		//increase counter by one every time this method is called
		iCsvCounter++;
		
		//the first call is skipped so that the header line of the input is not 
		//written as a data row in csv. 
		//created Separate header string in constructor to incorporate header in csv 
		
		if(iCsvCounter > 1){
		
		StringBuffer oStringBuffer = null;
		oStringBuffer = new StringBuffer();
		// oAbcCsvMappings is Properties file containing key and value pair. The output CSV header is stored as key
		// and the name of the field to read is stored as value 
		oEnumeration = oAbcCsvMappings.propertyNames();
	      while (oEnumeration.hasMoreElements()) {
	          String sSource = (String) oEnumeration.nextElement();
	          // The property value is the public field name read from the record.
	          String sDestination = oAbcCsvMappings.getProperty(sSource);
		
	          //Function fnsGetValue(object, field names ) is used for fetching field values 
	          String sValue = fnsGetValue(object, sDestination);
	          // a value holding a comma or line break is quoted, with its quotes doubled.
	          if (sValue != null && (sValue.indexOf(',') != -1 || sValue.indexOf('\n') != -1))
	              sValue = "\"" + sValue.replace("\"", "\"\"") + "\"";
	          
	          //Append these values in buffer with "," seperator every time.
  		      oStringBuffer.append(sValue+",");
	      }
	            
	      
	      String oString    = oStringBuffer.toString();
	      // Drops the trailing comma. This assumes the mapping has at least one entry, since an
	      // empty buffer gives a negative end index.
	      String oString1 = oString.substring(0, oString.length() - 1);
	      String oString2    = oString1 + ("\n");
	      fnnSaveString(oString2);
	     	
		}
		
	
		
	}
	
	
	//Once all the fields(columns) are passed in buffer for filling in CSV cell, this method writes this into CSV file.
	public void fnnSaveString(String sString)
	{
		try{
			
			// The second argument opens in append mode. Each call opens, writes and closes, so
			// every row is on disk before the next call.
			FileOutputStream oFileOutputStream = new FileOutputStream (oGL1020V10CsvFile, true);
			OutputStreamWriter oOutputStreamWriter = null;

			// Encoding is chosen depending on the version. 
			if((sVersion != null) &&((sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0039"))) || (sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0042"))))){
			oOutputStreamWriter = new OutputStreamWriter((oFileOutputStream), oStringConstants.fnsGetPropertyValue("0009"));
			
			}
			else if((sVersion != null) &&(sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0041")))){
				oOutputStreamWriter = new OutputStreamWriter((oFileOutputStream), oStringConstants.fnsGetPropertyValue("0018"));
				}
			
			BufferedWriter oBufferedWriter = new BufferedWriter (oOutputStreamWriter);
			
			int length = sString.length();
		    oBufferedWriter.write(sString,0,length);
		
		    oBufferedWriter.close();
			oOutputStreamWriter.close();
			oFileOutputStream.close();

		
		
		}// end try
		catch (FileNotFoundException f) {
			// Any write failure ends the whole process with status 1.
			sErrorMsg = oLogFile.fnsLogMessage("0107");
			System.out.println(sErrorMsg);
			System.exit(1);
			
		
		}//end catch
		catch (IOException ioe) {
			sErrorMsg = oLogFile.fnsLogMessage("0104");
			System.out.println(sErrorMsg);
			System.exit(1);
		}//end catch 
		catch (Exception e) {
			sErrorMsg = oLogFile.fnsLogMessage("0104");
			System.out.println(sErrorMsg);
			System.exit(1);
		}//end catch
				
	}//end fnnSaveString


	//For given object(object referred is the GL1020V10Csv_Csv record built from the input file), reflection is used 
	// to get the field value of that object. 
	// For getting any value from any class. it must be public in that class
	public String fnsGetValue(Object object, String sFldName)
	{

		String  sValue = "";
		try
		{
	
			Class c = object.getClass();
			Field oField = c.getField(sFldName);

			// Long and short fields become decimal text, and a Date its time in milliseconds. Other
			// fields are cast to String. A missing or non-public field leaves an empty cell.
			if (oField.getType() == long.class)
			{
				sValue =String.valueOf(oField.getLong(object));
			}
			else if (oField.getType() == short.class)
			{
				sValue =String.valueOf(oField.getShort(object));
			}
			else if(oField.getType() == Date.class)
			{
				sValue =String.valueOf(((Date) oField.get(object)).getTime());
			}
			else
			{
				sValue = ((String) oField.get(object)) ;
			
			}
		}
       
		catch (NoSuchFieldException e)
		{
			
		}
		catch (IllegalAccessException e)
		{
			
		}
		catch (Exception e) {
			sErrorMsg = oLogFile.fnsLogMessage("0104");
			System.out.println(sErrorMsg);
			System.exit(1);
		}//end catch	
	
		return sValue;

	}

	//method will be used for getting current date and time. which is used for forming CSV name.

public String fnsGetDateFormat(){
		
		Format oFormat = null;
		Date oDate = null;
		String sconverteddate = null;
		oDate = new Date();
		// The pattern comes from constant "0019". The time is taken at the moment of the call.
		oFormat = new SimpleDateFormat((oStringConstants.fnsGetPropertyValue("0019")));
		sconverteddate=oFormat.format(oDate);
	
		return sconverteddate;
		
}
}
