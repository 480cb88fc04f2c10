package ttec.abc.src.GL1010.v11;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.StringTokenizer;

import ttec.abc.src.ABCLog;
import ttec.abc.src.General_Parse;
import ttec.abc.src.XMLGenerator;

/**
 * Converts one backup file into either a RESTORE XML or an IMPORT CSV. All parse state lives in
 * fields and is never reset, so an instance serves one run, including the nested pass that
 * fnnFileProcess starts on itself.
 */
public class GL1010V11Abc_Xml_Parser extends General_Parse
{
	private String sFileName = null;

	String sOutputDir = null;

	boolean bAddressTag = false;

	boolean bGroupTag = false;

	boolean bGroupAddressTag = false;

	int counter = 0; // To verify machine Version

	String sMachType = ""; // To verify MachineType

	String sMachVer = ""; // To verify Version

	String sMachTypeInfo = null;

	String sVersion = null;

	String sOutputFileType = null;

	boolean bTagProcessed = false;

	boolean bGrpTagProcessed = false;

	int iEndCounter = 0;

	int iAddrcounter = 0;

	int iAddrgrpcounter = 0;

	int iAddrgrpaddcounter = 0;

	GL1010V11Address objGL1010V11Add;

	GL1010V11Group objGL1010V11Grp;

	GL1010V11GroupAddress objGL1010V11GrpAdd;

	GL1010V11Abc_Csv objGL1010V11AbcCsv = null;

	GL1010V11ABC_CSVGenerator ObjCSVgenerator = null;

	XMLGenerator objXMLgenerator = null;

	HashMap mapGrpAddressTempData = new HashMap();

	HashMap mapAddrRegCount = new HashMap();

	HashMap mapDisplayIdInfo = new HashMap();

	/**
	 * Exactly one generator is created: XMLGenerator for RESTORE, the CSV generator for IMPORT.
	 * For any other type both stay null. If the CSV generator cannot be opened, the process ends
	 * with status 1.
	 */
	public GL1010V11Abc_Xml_Parser(String sFileName, String sOutputDir, String sVersion, String sOutputFileType)
	{
		this.sFileName = sFileName;
		this.sOutputDir = sOutputDir;
		this.sVersion = sVersion;
		this.sOutputFileType = sOutputFileType;
		objGL1010V11Add = new GL1010V11Address(); // Create Object for Address
		objGL1010V11Grp = new GL1010V11Group(); // Create Object for Group
		objGL1010V11GrpAdd = new GL1010V11GroupAddress(); // Create Object for
		// Group Address
		if (sOutputFileType.equalsIgnoreCase("RESTORE"))
			objXMLgenerator = new XMLGenerator(sOutputDir,sVersion);
		else if (sOutputFileType.equalsIgnoreCase("IMPORT"))
		{
			try
			{
				ObjCSVgenerator = new GL1010V11ABC_CSVGenerator(sOutputDir,sVersion);
			}
			catch (IOException e)
			{
				ABCLog ObjlogFile = ABCLog.fnoGetFactory();
				String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
				System.out.println(sErrorMsg);
				System.exit(1);
			}
		}
	}

	boolean bGrpAddrTag = false;

	/**
	 *  This function is used to do some processing to get no of address/FAX for
	 *         each group and store them in to hashmap.
	 */
	public void fnnGrpAddressTempDataProcess(String strLine)
	{
		StringTokenizer st = new StringTokenizer(strLine);
		String token = "";
		if (st.hasMoreTokens())
		{
			token = st.nextToken();
			// The first character of the first token is dropped before comparing, so
			// "<GROUPADDRESS" matches. Only lines after that tag are counted.
			if (token.substring(1, token.length()).equalsIgnoreCase("GROUPADDRESS"))
				bGrpAddrTag = true;
			else
			{
				if (bGrpAddrTag)
					fnnGrpAddressTempData(strLine);
			}
		}
	}

	/**
	 *  This function is used to parse the GL1010 V11 Backup file and
	 *         called the function to write RESTORE/IMPORT file.
	 */
	public void fnnFileProcess()
	{
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		HashMap map = null;
		try
		{
			fis = new FileInputStream(sFileName);
			// Java's "UTF-16" decoder reads the byte-order mark and assumes big-endian when there
			// is none.
			isr = new InputStreamReader(fis, "UTF-16");
			br = new BufferedReader(isr);
			String strLine = null;
			String strAddrTag = ""; // Address Tag.
			String strGrpAddTag = ""; // Group Address Tag.
			String strGroupTag = ""; // Group Tag.
			boolean tagStatus = false; // To differenciate tags and data .
			boolean bGrpAddrDataCount = false; // Processing group address
												// temprory data
			while ((strLine = br.readLine()) != null)
			{

				// Once the address section has closed, RESTORE mode also feeds every non-<END>
				// line to the group-address counter, ahead of the section handlers below.
				if (bGrpAddrDataCount && !strLine.equalsIgnoreCase("<END>")
						&& sOutputFileType.equalsIgnoreCase("RESTORE"))
					fnnGrpAddressTempDataProcess(strLine);
				else if (bGrpAddrDataCount && bGrpAddrTag && strLine.equalsIgnoreCase("<END>"))
				{
						// The <END> that closes the GROUPADDRESS section, once its lines have been
						// counted, starts a nested pass over the whole file. That pass shares this
						// object's flags and maps, so bTagProcessed keeps address lines from being
						// emitted twice while groups see the counts gathered. The outer loop then
						// resumes reading.
						fnnFileProcess();
				}
				// Processing xml file for Address tags.
				if (bAddressTag && strAddrTag.equalsIgnoreCase("ADDRESS"))
				{
					if (!bTagProcessed)
					{
						if (strLine.equalsIgnoreCase("<END>"))
						{
							// fnnCallEnd runs only when a RESTORE address section had no data lines.
							if (iEndCounter == 0 && sOutputFileType.equalsIgnoreCase("RESTORE"))
								objXMLgenerator.fnnCallEnd();

							// bGrpAddrDataCount takes effect from the next line, so this <END>
							// itself never starts the nested pass.
							bTagProcessed = true; // Address Tag has been
							// reached </end>.
							bGrpAddrDataCount = true;
							// Tags after the address section are left to the nested pass, also when
							// the section had no data lines.
							tagStatus = true;
						}
						else
						{
							// Setting tagStatus stops header tokenizing for the rest of this pass,
							// so tags after the first address line are recognized only in a nested
							// pass.
							tagStatus = true;
							++iEndCounter;
							map = fnObjAddressProcess(strLine);
							if (sOutputFileType.equalsIgnoreCase("RESTORE"))
								fnnSetRestoreAddInfo(map); // Call the
							// function to
							// set the data
							// into Address
							// Object.
							else if (sOutputFileType.equalsIgnoreCase("IMPORT"))
							{
								fnnSetImportAdd(map); // Call the function to
								// set the data into
								// CSV Object.
							}
						}
					}
				}
				if (bGroupTag && strGroupTag.equalsIgnoreCase("GROUP") && bAddressTag)
					if (bTagProcessed && !bGrpTagProcessed && sOutputFileType.equalsIgnoreCase("RESTORE"))
					{
						if (strLine.equalsIgnoreCase("<END>"))
							bGrpTagProcessed = true;
						else
						{
							map = fnObjGroupProcess(strLine);
							// Group ids must fit a byte (-128..127). A parse failure reaches the
							// generic handler and exits with status 1.
							objGL1010V11Grp.fnnSetGroupId(new Byte(map.get(new Integer(1)).toString()));
							objGL1010V11Grp.fnnSetGroupName(map.get(new Integer(2)).toString());
							// The display id advances for every group line, but only groups with
							// counted addresses are emitted and recorded, so emitted ids can skip
							// numbers, e.g. 1, 3.
							objGL1010V11Grp.fnnSetUidispId(String.valueOf(++iAddrgrpcounter));
							if (mapGrpAddressTempData.containsKey(map.get(new Integer(1))))
							{
								objGL1010V11Grp.fnnSetMaxnumOfAddress(new Long(mapGrpAddressTempData.get(
										map.get(new Integer(1))).toString()));
								objXMLgenerator.fnnGenerateXML(objGL1010V11Grp);
								mapDisplayIdInfo.put(map.get(new Integer(1)), String.valueOf(iAddrgrpcounter));

							}
						}
					}
				if (bGroupAddressTag && strGrpAddTag.equalsIgnoreCase("GROUPADDRESS"))
				{
					if (bTagProcessed && bGroupTag && sOutputFileType.equalsIgnoreCase("RESTORE"))
					{

						if (strLine.equalsIgnoreCase("<END>"))
						{
							objXMLgenerator.fnnParseComplete();
						}
						else
						{
							map = fnObjGroupAddressProcess(strLine);
							// An address with neither email nor fax number is no group member.
							if (!mapAddrRegCount.containsKey(map.get(new Integer(2))))
								continue;
							// The line names its group by the original id, and mapDisplayIdInfo
							// turns that into the display id assigned in the group section.
							String sDisplayId = (String) mapDisplayIdInfo.get(map.get(new Integer(1)));
							objGL1010V11GrpAdd.fnnSetGroupId(Byte.valueOf(sDisplayId));
							objGL1010V11GrpAdd.fnnSetAddressId(new Long(map.get(new Integer(2)).toString()));
							objGL1010V11GrpAdd.fnnSetGrpsetId(String.valueOf(++iAddrgrpaddcounter));
							objXMLgenerator.fnnSetHashMap(mapAddrRegCount);
							objXMLgenerator.fnnGenerateXML(objGL1010V11GrpAdd);
						}
					}
				}
				if (!tagStatus)
				{
					StringTokenizer st = new StringTokenizer(strLine);
					String token = "";
					while (st.hasMoreTokens())
					{
						token = st.nextToken();
						// counter counts header tokens across lines: token 0 is the machine type,
						// token 1 the version.
						if (counter == 0) // This is done to verify Machine Type.
						{
							// Check if the Machine Type is GL1010.
							sMachType = token.substring(1, token.length());
							// Drops the first and the fourth character: "<GL-1010" gives
							// "GL-1010", then "GL" + "1010" = "GL1010".
							if ((sMachType == null) || sMachType.equals(""))
							{

							}
							else
								sMachTypeInfo = new StringBuffer(String.valueOf(sMachType.substring(0, 2))).append(
										sMachType.substring(3, sMachType.length())).toString();
							// An empty type token counts as a match. A mismatch only prints
							// message 0003 and parsing goes on.
							if ((sMachTypeInfo == null) || sMachTypeInfo.equalsIgnoreCase("GL1010"))
							{
								ABCLog ObjlogFile = ABCLog.fnoGetFactory();
								ObjlogFile.fnsLogMessage("0000");
							}
							else
							{
								ABCLog ObjlogFile = ABCLog.fnoGetFactory();
								String sErrorMsg = ObjlogFile.fnsLogMessage("0003");
								System.out.println(sErrorMsg);
							}
						}
						else if (counter == 1) // This is done to verify
							// Machine Type Version.
						{
							// Drops the last character, e.g. "V11>" gives "V11".
							sMachVer = token.substring(0, token.length() - 1);
						}
						counter++;
						// Tags must come in the order ADDRESS, GROUP, GROUPADDRESS; a later tag is
						// ignored until the earlier ones have been seen. The break skips the
						// remaining tokens on a tag line.
						if (token.substring(1, token.length()).equalsIgnoreCase("ADDRESS"))
						{
							strAddrTag = token.substring(1, token.length());
							bAddressTag = true;
							break;
						}
						else if (token.substring(1, token.length()).equalsIgnoreCase("GROUP") && bAddressTag)
						{
							strGroupTag = token.substring(1, token.length());
							bGroupTag = true;
							break;
						}
						else if (token.substring(1, token.length()).equalsIgnoreCase("GROUPADDRESS") && bAddressTag
								&& bGroupTag)
						{
							strGrpAddTag = token.substring(1, token.length());
							bGroupAddressTag = true;
							break;
						}
					}
					continue;
				}
			}
		}
		catch (ObjectStreamException ose)
		{
			// ObjectStreamException is a subclass of IOException, so its handler must stay above
			// the IOException one.
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0011");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		catch (IOException IOe)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0001");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
			System.out.println(sErrorMsg);
			System.exit(1);
		}
		finally
		{
			try
			{
				// Closing br also closes isr and fis, so the extra closes do nothing. Close
				// failures are ignored.
				if (br != null)
					br.close();
				if (isr != null)
					isr.close();
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{

			}
		}
	}

	/**
	 *  This function is used for processing one line of the temporary group address data.
	 */
	void fnnGrpAddressTempData(String strLine)
	{
		int index;
		String name = null;

		// After the loop, name holds the second-to-last tab field and strLine the last one, e.g.
		// "4\t17" gives name "4" and strLine "17". A line without a tab leaves name null.
		while (strLine != null && strLine.indexOf('\t') != -1)
		{
			index = strLine.indexOf('\t');
			name = strLine.substring(0, index);
			strLine = strLine.substring(index + 1);
		}

		boolean bValue = mapGrpAddressTempData.containsKey(new String(name));
		int countValue = 0;
		if (bValue == false)
			countValue = 0;
		else
			countValue = Integer.parseInt(mapGrpAddressTempData.get(new String(name)).toString());
		// Only addresses with a non-blank email or fax number have an entry in mapAddrRegCount;
		// any other address adds nothing. Values read "type;copierId", e.g. "3;5" gives type 3.
		if (!mapAddrRegCount.containsKey(new String(strLine)))
			return;
		String sVal = mapAddrRegCount.get(new String(strLine)).toString();
		String sAddressType = sVal.substring(0, sVal.indexOf(';'));
		int iAddressType = Integer.parseInt(sAddressType);
		// Email only (2) or fax only (1) adds one to the group's count, and both (3) adds two. A
		// group with one fax-only and one dual address reaches 3.
		if (iAddressType == 2)
			mapGrpAddressTempData.put(new String(name), new Integer(countValue + 1));
		else if (iAddressType == 1)
			mapGrpAddressTempData.put(new String(name), new Integer(countValue + 1));
		else if (iAddressType == 3)
			mapGrpAddressTempData.put(new String(name), new Integer(countValue + 2));
	}

	/**
	 * This function is used to split up the data in got from xml file
	 * used it to identify the attributevalues with respect to their tag's
	 * attribute name ( as in the case of ADDRESS )and get those values into the
	 * hashmap as it is required by the object existing/functions for generating
	 * restore or import file.
	 */

	HashMap fnObjAddressProcess(String strLine)
	{
		// Splits on tabs into 1-based fields: "7\t\tSmith" gives {1:"7", 2:"", 3:"Smith"}. A line
		// without tabs gives only field 1, and a trailing tab gives an empty last field.
		HashMap map = new HashMap();
		int index;
		int tagIndexing = 1;
		String name = null;
		while (strLine != null && strLine.indexOf('\t') != -1)
		{
			index = strLine.indexOf('\t');
			name = strLine.substring(0, index);
			map.put(new Integer(tagIndexing), name);
			strLine = strLine.substring(index + 1);
			tagIndexing++;
		}
		map.put(new Integer(tagIndexing), strLine);
		return map;
	}

	/**
	 * This function is used to split up the data in got from xml file
	 * used it to identify the attributevalues with respect to their tag's
	 * attribute name( as in the case of GROUP )and get those values into the
	 * hashmap as it is required by the object existing/functions for generating
	 * restore or import file.
	 */

	HashMap fnObjGroupProcess(String strLine)
	{
		// Same tab split as fnObjAddressProcess.
		HashMap map = new HashMap();
		int index;
		int tagIndexing = 1;
		String name = null;
		while (strLine != null && strLine.indexOf('\t') != -1)
		{
			index = strLine.indexOf('\t');
			name = strLine.substring(0, index);
			map.put(new Integer(tagIndexing), name);
			strLine = strLine.substring(index + 1);
			tagIndexing++;
		}
		map.put(new Integer(tagIndexing), strLine);
		return map;
	}

	/**
	 * This function is used to split up the data in got from xml file
	 * used it to identify the attributevalues with respect to their tag's
	 * attribute name( as in the case of GROUPADDRESS )and get those values into
	 * the hashmap as it is required by the object existing/functions for
	 * generating restore or import file.
	 */

	HashMap fnObjGroupAddressProcess(String strLine)
	{
		// Same tab split as fnObjAddressProcess.
		HashMap map = new HashMap();
		int index;
		int tagIndexing = 1;
		String name = null;
		while (strLine != null && strLine.indexOf('\t') != -1)
		{
			index = strLine.indexOf('\t');
			name = strLine.substring(0, index);
			map.put(new Integer(tagIndexing), name);
			strLine = strLine.substring(index + 1);
			tagIndexing++;
		}
		map.put(new Integer(tagIndexing), strLine);
		return map;
	}

	/**
	 *  Function to set the Address data from HashMap retrived from xml.
	 */

	public void fnnSetRestoreAddInfo(HashMap mapValues)
	{
		// Fields 2, 11, 12 and 17 are not read. The address id must fit a byte (-128..127). A
		// missing field fails on toString, and fnnFileProcess then exits with status 1.
		objGL1010V11Add.fnnSetAddressId(new Byte(mapValues.get(new Integer(1)).toString()).byteValue());
		objGL1010V11Add.fnnSetLastName(mapValues.get(new Integer(3)).toString());
		objGL1010V11Add.fnnSetFirstName(mapValues.get(new Integer(4)).toString());
		objGL1010V11Add.fnnSetReadingOfName(mapValues.get(new Integer(5)).toString());
		objGL1010V11Add.fnnSetEmailAddress(mapValues.get(new Integer(6)).toString());
		objGL1010V11Add.fnnSetFaxNumber(mapValues.get(new Integer(7)).toString());
		objGL1010V11Add.fnnSetTelNumber(mapValues.get(new Integer(8)).toString());
		objGL1010V11Add.fnnSetCompany(mapValues.get(new Integer(9)).toString());
		objGL1010V11Add.fnnSetDepartment(mapValues.get(new Integer(10)).toString());
		// Copier ids run 1, 2, 3 in the order address lines arrive.
		objGL1010V11Add.fnnSetCopierAddressId(String.valueOf(++iAddrcounter));
		objGL1010V11Add.fnnSetDefaultScanMode(new Long(mapValues.get(new Integer(13)).toString()));

		objGL1010V11Add.fnnSetDefaultPaperSize(new Long(mapValues.get(new Integer(14)).toString()));

		objGL1010V11Add.fnnSetDefaultCompression(new Long(mapValues.get(new Integer(15)).toString()));
		objGL1010V11Add.fnnSetMemo(mapValues.get(new Integer(16)).toString());
		objGL1010V11Add.fnnSetDateLastModified(mapValues.get(new Integer(18)).toString());
		// setting up reg count
		if (objGL1010V11Add.fnsGetEmailAddress().trim().length() > 0)
			mapAddrRegCount.put(new Integer(objGL1010V11Add.fniGetAddressId()).toString(),
					new StringBuffer("2;").append(String.valueOf(iAddrcounter)).toString());
		// Later puts overwrite earlier ones, so the entry ends as type 2 (email), 1 (fax) or 3
		// (both) plus the copier id, e.g. "3;5". An address with neither gets no entry.
		if (objGL1010V11Add.fnsGetFaxNumber().trim().length() > 0)
			mapAddrRegCount.put(new Integer(objGL1010V11Add.fniGetAddressId()).toString(), new StringBuffer("1;")
					.append(String.valueOf(iAddrcounter)).toString());
		if (objGL1010V11Add.fnsGetFaxNumber().trim().length() > 0 && objGL1010V11Add.fnsGetEmailAddress().trim().length() > 0)
			mapAddrRegCount.put(new Integer(objGL1010V11Add.fniGetAddressId()).toString(), new StringBuffer("3;")
					.append(String.valueOf(iAddrcounter)).toString());
		objXMLgenerator.fnnGenerateXML(objGL1010V11Add);

	}

	/**
	 *  Function to set the data from HashMap to the CSV object and write it.
	 */

	public void fnnSetImportAdd(HashMap mapValues)
	{
		// A new CSV object per line keeps fields from carrying over between rows. A write failure
		// ends the process with status 1.
		objGL1010V11AbcCsv = new GL1010V11Abc_Csv();
		objGL1010V11AbcCsv.fnnSetLastName(mapValues.get(new Integer(3)).toString());
		objGL1010V11AbcCsv.fnnSetFirstName(mapValues.get(new Integer(4)).toString());
		objGL1010V11AbcCsv.fnnSetEmailAddress(mapValues.get(new Integer(6)).toString());
		objGL1010V11AbcCsv.fnnSetFaxNumber(mapValues.get(new Integer(7)).toString());
		objGL1010V11AbcCsv.fnnSetCompany(mapValues.get(new Integer(9)).toString());
		objGL1010V11AbcCsv.fnnSetDepartment(mapValues.get(new Integer(10)).toString());
		try
		{
			ObjCSVgenerator.fnnGenerateCsv(objGL1010V11AbcCsv);
		}
		catch (IOException e)
		{
			ABCLog ObjlogFile = ABCLog.fnoGetFactory();
			String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
			System.out.println(sErrorMsg);
			System.exit(1);
		}

	}
}
