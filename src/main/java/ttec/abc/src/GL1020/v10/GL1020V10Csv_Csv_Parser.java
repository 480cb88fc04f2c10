/*
 * Reads a delimited text file line by line and detects its delimiter from the first line. Each
 * line's email, first-name and last-name columns are copied into one reused GL1020V10Csv_Csv
 * record, which is then handed to GL1020V10Csv_CsvGenerator. The generator writes the output file
 * and its header when it is built in the constructor, and it ignores its first call, so the
 * input's own header line is dropped. Which columns are read depends on the version string, and a
 * read or parse error logs a message and ends the process.
 */
package ttec.abc.src.GL1020.v10;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.util.HashMap;

import ttec.abc.src.ABCLog;
import ttec.abc.src.General_Parse;

public class GL1020V10Csv_Csv_Parser extends General_Parse
{
	private String           sFileName                       	  = null ;
	String 					 sOutputDir						  = null ;
	String 					 sVersion						  = null ;
	/**
	 * Only the first line's delimiter detection raises this, so it stays at 1 afterwards.
	 */
	int                      icounter              			  = 0 ;
	
	/**
	 * The same record is reused for every line, and the setters overwrite its fields before each
	 * generator call.
	 */
	GL1020V10Csv_Csv            		   ObjGL1020V10Csv               ;
	GL1020V10Csv_CsvGenerator				ObjCSVgenerator			  ;
	

	public GL1020V10Csv_Csv_Parser(String sfilename, String sOutputDir, String sVersion) throws Exception
	{
		this.sFileName = sfilename;
		this.sOutputDir  = sOutputDir;
		this.sVersion  = sVersion;
		ObjGL1020V10Csv=new GL1020V10Csv_Csv();
		
			// Building the generator creates the output file and writes its header, so it must
			// happen before fnnFileProcess runs.
			ObjCSVgenerator = new GL1020V10Csv_CsvGenerator(sOutputDir, sVersion);

	}

	public void fnnFileProcess()
	{
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		try
		{
			 fis = new FileInputStream(sFileName);
			 isr = new InputStreamReader(fis, "UTF-8");
             br = new BufferedReader(isr);
             
			
			String sLine = null;
			
			char cDelimit = '\0';
			
			
	        //Loop for reading file line by line
	        while ((sLine = br.readLine()) != null)
	        {
	             // Reset for every line, so only the first line can reach the exit below.
	             int index=0;
	             
	       		// A first line of "a;b,c" picks ';', "a,b" picks ',', and anything else falls back
	       		// to tab.
	       		if(icounter==0){
	       			
	       			index = sLine.indexOf(';');
	       			if(index!=-1)
	       				cDelimit=';';
	       			else{
	       			index = sLine.indexOf(',');
	       			if(index!=-1)
	       				cDelimit=',';
	       			else{
	       			index = sLine.indexOf('\t');
	       			cDelimit='\t';
	       			}
	          	}  
	       			
	       			icounter++;
	       		}
	       		// A first line with no semicolon, comma or tab ends the process with status 0,
	       		// leaving only the header in the output.
	       		if(index==-1)
	       			System.exit(0);
	       			
	             
	       		
	       		 //processing the line
	             HashMap mapValues = fnObjDataProcess(sLine, cDelimit);
	             
	           //For setting values of different tags in CSV file
	
	           if(sVersion.equalsIgnoreCase("GL1020") || sVersion.equalsIgnoreCase("GL1020J")){                
	           // Columns 1, 3 and 4 are read here. A shorter line makes get return null, and the
	           // resulting exception is caught below, which logs and exits with status 1.
	           ObjGL1020V10Csv.fnnSetEmailAddress(mapValues.get(new Integer(1)).toString());
	           ObjGL1020V10Csv.fnnSetFirstName(mapValues.get(new Integer(3)).toString());
	           ObjGL1020V10Csv.fnnSetLastName(mapValues.get(new Integer(4)).toString());
	           }
	           else if(sVersion.equalsIgnoreCase("GL1020EU")){
	        	   ObjGL1020V10Csv.fnnSetEmailAddress(mapValues.get(new Integer(1)).toString());
	               ObjGL1020V10Csv.fnnSetFirstName(mapValues.get(new Integer(2)).toString());
	               ObjGL1020V10Csv.fnnSetLastName(mapValues.get(new Integer(3)).toString());
	               }
	                
	                
	               // The generator skips the first call, which here carries the input's header
	               // line.
	               ObjCSVgenerator.fnnGenerateCSV(ObjGL1020V10Csv);
	             
	          
	        }//end while
	           
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();		
			ObjlogFile.fnsLogMessage("0000");
		}
		catch ( ObjectStreamException ose)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();		
			String sErrorMsg = ObjlogFile.fnsLogMessage("0011");
			System.out.println(sErrorMsg);
			System.exit(1);
		}// end catch
		catch (IOException IOe)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();		
			String sErrorMsg = ObjlogFile.fnsLogMessage("0001");
			System.out.println(sErrorMsg);
			System.exit(1);
		}// end catch
		catch (Exception e)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();		
			String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
			System.out.println(sErrorMsg);
			System.exit(1);
		}// end catch
		finally{
			
		
			// Each stream is closed separately, and close errors are ignored.
			try { 
				
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
			}
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ie) {
			}
			
		
		}
	}   
	
	
	//Processing the line of csv file and splitting it into the values between the delimiter, keyed from 1	
	HashMap fnObjDataProcess(String sLine, char cDelimit)
    {
		HashMap map= new HashMap();
		
		int iTagIndexing=1;
		
		// Splitting "a;b;c" on ';' gives {1:"a", 2:"b", 3:"c"}. Quotes are not handled, so a
		// quoted delimiter still splits the value.
		while (sLine != null && sLine.indexOf(cDelimit) != -1)
        {
			
		
			int index = sLine.indexOf(cDelimit);
            String sName = sLine.substring(0, index);
			map.put(new Integer(iTagIndexing),sName);
			
            sLine = sLine.substring(index + 1);
            iTagIndexing++;
          
        }// end while
		 
		// Whatever follows the last delimiter becomes the last entry, which is "" after a trailing
		// delimiter.
		map.put(new Integer(iTagIndexing),sLine);
		
            return  map;
    }// end fnObjDataProcess

}//end global class
