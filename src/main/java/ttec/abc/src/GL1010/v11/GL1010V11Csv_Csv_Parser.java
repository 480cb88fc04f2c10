package ttec.abc.src.GL1010.v11;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.util.HashMap;

import ttec.abc.src.ABCLog;
import ttec.abc.src.General_Parse;

/**
 * Reads a delimited text file in which column 1 is the first name, column 2 the last name and
 * column 3 the e-mail address, and writes one CSV row per line.
 */
public class GL1010V11Csv_Csv_Parser extends General_Parse
{
	//  name of the file to be processed
	private String sFileName = null;
	String sOutputDir=null;
	String sVersion= null;
	
	int iCounter=0;
	GL1010V11Csv_Csv ObjGL1010V11Csv;
	GL1010V11CSV_CSVGenerator ObjCSVgenerator;
	
	/**
	 * @param sFileName input file to be processed
	 * @param sOutputDir output csv file or directory
	 * @param sVersion version selecting the output encoding
	 * @throws Exception
	 */
	public GL1010V11Csv_Csv_Parser(String sFileName,String sOutputDir,String sVersion)throws Exception{
	this.sFileName = sFileName;
	this.sOutputDir	= sOutputDir;
	this.sVersion = sVersion;
	ObjGL1010V11Csv = new GL1010V11Csv_Csv();
	// The generator constructor replaces the output file and writes the header before any input
	// line is read.
	ObjCSVgenerator = new GL1010V11CSV_CSVGenerator(sOutputDir,sVersion);
	}
	
	/*---------------------------------------------------------------------
	* Function : fnnFileProcess()
	* I/P      : N/A
	* O/P      : void
	* About    : This function reads the input text file line by line,
	* 		   : detects the delimiter from the first line, splits each line
	*          : into first name, last name and e-mail address and writes
	*          : them to the output csv file.
	*  ---------------------------------------------------------------------*/
	 public void fnnFileProcess()
	 {
		FileInputStream fis=null;
		InputStreamReader isr=null;
		BufferedReader br=null;
		try
		{
			String sLine=null;
			fis = new FileInputStream(sFileName);
			isr = new InputStreamReader(fis, "UTF-8");
			br = new BufferedReader(isr);
			char cDelimit=0;
			while((sLine=br.readLine())!=null){
				int index = 0;
			
				// The delimiter is detected from the first line only, preferring ';' over ',' over
				// tab. Later lines must use the same one.
				if(iCounter==0)
				{
					index = sLine.indexOf(';');
				
					if(index!=-1)
					{
						cDelimit=';';
					}
					//no ';' found, check for ','
					else
					{
						index=sLine.indexOf(',');
						if(index!=-1)
						{
							cDelimit=',';
						}
						else
						{
							index=sLine.indexOf('\t');
							cDelimit='\t';
						}
					}
					iCounter++;
				}
				// index stays 0 on later lines, so this only stops the run when the first line has
				// none of the three delimiters. The output then holds only the header.
				if(index==-1){
					System.exit(0);
				}
				
					// Lines need at least three columns. With fewer, get returns null, toString
					// throws, and the program ends. Extra columns are ignored.
					HashMap mapValues = fnObjDataProcess(sLine,cDelimit);
			
					// One row object is reused for every line, so all three setters must run
					// before each write.
					ObjGL1010V11Csv.fnnSetEmailAddress(mapValues.get(new Integer(3)).toString());
					ObjGL1010V11Csv.fnnSetFirstName(mapValues.get(new Integer(1)).toString());
					ObjGL1010V11Csv.fnnSetLastName(mapValues.get(new Integer(2)).toString());	

			
					ObjCSVgenerator.fnnGenerateCSV(ObjGL1010V11Csv);
					
			}//while((sLine=br.readLine())!=null)
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			ObjlogFile.fnsLogMessage("0000");
		}	//try
		catch(ObjectStreamException ose)
		{
			
			ABCLog ObjlogFile	= ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0011");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		catch(IOException IOe )
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0001");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		
		catch(Exception e)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		/** Usually used finally to close files or resources used in the try{} catch{} block **/
		finally{
			try{
				if(fis!=null)fis.close();}
					catch(IOException e){}
			try{
				if(isr!=null)isr.close();}
					catch(IOException e){}
			try{ 
				if(br!=null)br.close();}  
					catch(IOException ie){}}
	 }

		
		/*-----------------------------------------------------------------------------------------------------------------------------------
		 * Splits the line at the delimiter into a map keyed by column number, starting at 1
		 * ---------------------------------------------------------------------------------------------------------------------------------*/
		HashMap fnObjDataProcess(String sLine,char cDelimit){
		// Empty fields are kept. Example: "a;;c" gives {1:"a", 2:"", 3:"c"}, and "a;b;" gives
		// {1:"a", 2:"b", 3:""}.
		HashMap map = new HashMap();
		int iTagIndexing=1;
			while((sLine!=null) && sLine.indexOf(cDelimit)!=-1){
				int iSecond = sLine.indexOf(cDelimit);
				String sName = sLine.substring(0,iSecond);
				map.put(new Integer(iTagIndexing),sName); 
				sLine=sLine.substring(iSecond+1);
				iTagIndexing++;
			}
			map.put(new Integer (iTagIndexing),sLine);
		return map;
		}
 }
