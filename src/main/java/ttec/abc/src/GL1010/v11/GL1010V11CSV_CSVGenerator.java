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
 * Writes one CSV file. The column headers are the keys of the properties resource named by
 * configuration "0007", with "__" turned into a space. Each key's value names the public field
 * that is read for that column.
 */
public class GL1010V11CSV_CSVGenerator
{
	ABCLog oLogFile;
	
	//*** the csv file that is written
	File oGL1010V11CsvFile=null;
	
	File fullPath=null;
	File path=null;
	//*** used to load CSV host properties ***
	InputStream oInputStream;
	//*** loads CSV properties from inputStream ***
	Properties oAbcCsvMappings;
	//*** used while iterating the property file ***
	Enumeration oEnumeration; 	
	/* *** holds the header string	 */ 
	StringBuffer sCSVHeaderBuffer; 
	//*** to hold the name of the file ***
	String sOutputFilePath;
	//Holds CsvFile name
	String sCsvFile;
	String sCsvFile1;
	String sCsvFile2;
	String sHeader1;
	//*** to hold error message from message.properties through logFile ***
	String sErrorMsg;
	String sVersion;
	ConfigProperties oConfigProperties;
	StringConstants oStringConstants;
	
	public GL1010V11CSV_CSVGenerator(String sOutputPath,String sVersionInput) throws IOException
	{
		sOutputFilePath = sOutputPath;
		sVersion = sVersionInput;
		//***  creates a instance of ABCLog ***
		oLogFile = ABCLog.fnoGetFactory();
		oConfigProperties = ConfigProperties.fnoGetFactory();
		oStringConstants = StringConstants.fnoGetFactory();
		// The output path may be a file or an existing directory. Missing parent directories are
		// created first; a plain file name has none.
		fullPath=new File(sOutputFilePath);
		sCsvFile1=fullPath.getName();
		sCsvFile2= fullPath.getParent();
		//*** a plain file name has no parent directory to create
		path=(sCsvFile2 == null) ? null : new File(sCsvFile2);
		if(path != null && !path.exists())
		{
			path.mkdirs();			
		}
		// For an existing directory, the file name is prefix "0020", then the current date, then
		// suffix "0023". Any other path is used as the file itself.
		if(fullPath.isDirectory())
		{
			//*** it creates the csv file name from a prefix, the current date and an extension **
			sCsvFile=new StringBuffer(sOutputFilePath).append(File.separator).append(oStringConstants.fnsGetPropertyValue("0020")).append(
					fnsGetDateFormat()).append(oStringConstants.fnsGetPropertyValue("0023")).toString();
		}
		else
		{
			try
			{
				sCsvFile=sOutputFilePath;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		//*** It creates csv file name. "sCsvFile" string having name of the csv generated
		oGL1010V11CsvFile = new File(sCsvFile);
		
		//*** deletes the file if file already exists ***
		if(oGL1010V11CsvFile.exists())
		{
			oGL1010V11CsvFile.delete();
		}
		
		//*** Buffer used to hold the  Header string *****
		sCSVHeaderBuffer = new StringBuffer();
		//*** creates inputStream to read ABCCSV properties ***
		oInputStream = this.getClass().getClassLoader().
		getResourceAsStream(oConfigProperties.fnsGetPropertyValue("0007"));
		//*** loads CSV properties from inputStream ***  
		oAbcCsvMappings=new Properties();
		 //**** used to load the ABCCSV properties in to the Properties Objectt
		oAbcCsvMappings.load(oInputStream);
		oInputStream.close();
		//*** gets all the property keys from oAbcCsvMappings propery object
		oEnumeration = oAbcCsvMappings.propertyNames();
		
		//*** Header Generator 
		//*** it will iterate Enumeration object and add all the keys (separated by a comma) to the sCSVHeaderBuffer
		//*** use a temporary variable sSource to hold ABCCSV key values
		while (oEnumeration.hasMoreElements()) 
		{
			//*** it will have the value of each key ****
			String sSource = (String)oEnumeration.nextElement();
			//*** To replace the (Underscore Underscore) with Space(' ')
			String sSourcereplace= sSource.replaceAll("__"," "); 
			// The header and every row are built from propertyNames() on this same Properties
			// object, which is never changed afterwards. That keeps the columns aligned.
			sCSVHeaderBuffer.append(new StringBuffer(sSourcereplace).append(",").toString());
			//*** here headers string remove the last comma for every row ***
			String strHeader = sCSVHeaderBuffer.toString();
			// The trailing comma is trimmed after each key, and only the last result is kept. With
			// no keys, sHeader1 stays null.
			sHeader1= strHeader.substring(0, strHeader.length()-1);
		}
		//***	 method call to write the data into the file
		fnnSaveString(sHeader1);
		// The header's line break is written as a separate append.
		StringBuffer stringbuffer1=new StringBuffer();
		stringbuffer1.append("\n");
		//*** function calling to write string to csv
		fnnSaveString(stringbuffer1.toString());
	}
	/*----------------------------------------------------------------------
	 * Function : fnnGenerateCSV(Obj)
	 * Input    : Obj, the object whose public fields named in the CSV mappings
	 * 			  are read using reflection.
	 * Output   : A single line comma separated string appended to the csv file
	 * ----------------------------------------------------------------------*/
	public void fnnGenerateCSV(Object oObject) throws IOException
	{
		//***temporary store formatted ouput with a buffer
		StringBuffer oStringBuffer = null;
		String oString;
		String oString1;
		oStringBuffer = new StringBuffer();
		// Each row needs a fresh enumeration, because the one left by the constructor is already
		// used up.
		oEnumeration = oAbcCsvMappings.propertyNames();
		//*** properties object iterating for gets the all the keys ***
		while (oEnumeration.hasMoreElements()) 
		{
			//*** it will have the value of each key ***
			String sSource = (String)oEnumeration.nextElement();
			//*** To get the value associated with the mapping key. ***
			String sDestination =oAbcCsvMappings.getProperty(sSource) ; 
			//**** Get value of the field specified by "sDestination"
			//**** in Object "oObject". Returns "" if no such field found. 
			
			String sValue=fnsGetValue(oObject,sDestination);
			// A null String field is written as the text "null". A value containing a comma or line
			// break is quoted, with its quotes doubled.
			if (sValue != null && (sValue.indexOf(',') != -1 || sValue.indexOf('\n') != -1))
				sValue = "\"" + sValue.replace("\"", "\"\"") + "\"";
			oStringBuffer.append(new StringBuffer(String.valueOf(sValue)).append(",").toString());
			
		}
		oString=oStringBuffer.toString();
		//*** to remove comma(,) from the last property ***
		oString1=oString.substring(0,oString.length()-1);
		 oString= oString1+ "\n";
		fnnSaveString(oString);
	}
	 /*-------------------------------------------------------------------------------------
	 * Function : fnnSaveString(String)
	 * Input    : The string to be written to a file
	 * Output   : Void
	 * About    : Appends the supplied string to the csv file, using the encoding
	 *			: selected by the version.
	 --------------------------------------------------------------------------------------*/
	public void fnnSaveString(String sText)
	{
		try
		{
			// The file is opened in append mode and closed again on every call, so each call
			// writes its text straight to disk.
			FileOutputStream oFileOutputStream = new FileOutputStream(oGL1010V11CsvFile,true);
			OutputStreamWriter oOutputStreamWriter = null;
			// sVersion must match "0038" or "0040" (case ignored) to pick encoding "0009" or
			// "0018". Otherwise the writer stays null and the generic handler ends the program.
			if ((null!=sVersion) && sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0038")))
			{
				
				oOutputStreamWriter = new OutputStreamWriter(oFileOutputStream, oStringConstants.fnsGetPropertyValue("0009"));	
			}
			else if ((null!=sVersion) && sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0040")))
			{
				oOutputStreamWriter = new OutputStreamWriter(oFileOutputStream, oStringConstants.fnsGetPropertyValue("0018"));
			}
			
			BufferedWriter oBufferedWriter = new BufferedWriter(oOutputStreamWriter);
			int iStrLength = sText.length();
			oBufferedWriter.write(sText, 0, iStrLength);
			// Closing the BufferedWriter flushes the buffered text to the file.
			oBufferedWriter.close();
			oOutputStreamWriter.close();
			oFileOutputStream.close();
			
		}
		catch(FileNotFoundException f)
		{
			 // No failure reaches the caller. Each one is logged, printed, and ends the JVM with
			 // status 1.
			 sErrorMsg = oLogFile.fnsLogMessage("0107");//*** writing into log file ***
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		catch(IOException ioe)
		{
			 sErrorMsg = oLogFile.fnsLogMessage("0104");	//*** writing into log file ***
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		catch(Exception e)
		{
			 sErrorMsg = oLogFile.fnsLogMessage("0104");//*** writing into log file ***
			System.out.println(sErrorMsg);
			System.exit(1);
		}
	}
	
	/*----------------------------------------------------------------------
	 * Function : fnsGetValue(Object, String)
	 * Input    : 1.The source object that contains the property to be extracted
	 * 			: 2.The property name, which is the name of the public data field
	 * Output   : String containing the value. If specified property is not found, 
	 * 			: return an empty string
	 * ---------------------------------------------------------------------*/
	public String fnsGetValue(Object oObject,String sFldName)
	{	
		String sValue ="";
		Class objectClass;
		Field oField;
		 
		// A missing or non-public field returns "", which leaves an empty column.
		try
		{
			// A null row object falls through to the last handler and ends the program.
			objectClass = oObject.getClass();
			//**** Retrieve the public "Field" with the given name from the "Class" object
			oField = objectClass.getField(sFldName);
			//**** Read the value of that field from the object
			//*** it will have Long type value
			if (oField.getType() == (Long.TYPE))
			{
			 sValue=String.valueOf(oField.getLong(oObject));
			}
			else if(oField.getType() == (Short.TYPE))
			{
			//*** it will have short type value
			 sValue=String.valueOf(oField.getShort(oObject));
			}
			else if(oField.getType() == (Integer.TYPE))
			{
			//*** it will have int type value
			 sValue=String.valueOf(oField.getInt(oObject));
			}
			//*** Date
			else if(oField.getType() == Date.class)
			{
			sValue=String.valueOf(((Date)oField.get(oObject)).getTime());
			}
			else
			{
			//it will have a String value
			 sValue=(String)oField.get(oObject);
			}
		}
		catch(NoSuchFieldException nfe)
		{
			//*** returns empty string ***
			return sValue;
		}
		catch(IllegalAccessException iae)
		{
			//*** returns empty string ***
			return sValue;	
		}
		catch(Exception e)
		{
			 sErrorMsg = oLogFile.fnsLogMessage("0104");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		return sValue;
	}
	/*----------------------------------------------------------------------
	 * Function : fnsGetDateFormat()
	 * Output   : returns the current date formatted with the configured pattern
	 * ----------------------------------------------------------------------*/
	public String fnsGetDateFormat()
	{
		Format oFormat = null;
		Date oDate=null;
		String sConvertedDate = null;
		//*** To get Present date
		oDate = new Date();
		//*** Converted date into a format
		oFormat = new SimpleDateFormat(oStringConstants.fnsGetPropertyValue("0019"));
		//*** formatted date object assigned to convertedDate string
		sConvertedDate = oFormat.format(oDate);
		
		return sConvertedDate;
	}
}
