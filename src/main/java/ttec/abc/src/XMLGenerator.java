package ttec.abc.src;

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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import ttec.abc.src.GL1010.v11.GL1010V11Address;
import ttec.abc.src.GL1010.v11.GL1010V11Group;
import ttec.abc.src.GL1010.v11.GL1010V11GroupAddress;

public class XMLGenerator {

  /**
   * Maps the 0007 value of a group-address record to its type, or to "type;display id" for
   * versions 0038 and 0040. It is set through fnnSetHashMap.
   */
  private HashMap mapGrpAddressTempData;

  ABCLog oLogFile = null;
  File oIntermediateFile = null;
  File oOutputFile = null;
  InputStream oInputStream = null;
  InputStream oAddressDefaultValues = null;
  Properties oDefaultProperties = null;
  ConfigProperties oConfigProperties = null;
  StringConstants oStringConstants = null;

  String sOutputDir = null;
  String sIntermediateFile = null;
  String sOutputFile = null;
  String sVersion = null;
  // StringBuffer OBJECT TO CONTAIN FILE INTEGRITY INFO
  StringBuffer sChkSumbuffer = new StringBuffer();

  String sErrorMsg = null;
  /**
   * Section flags are set to 1 by the first record of their type and never reset, so one instance
   * produces one document.
   */
  int iAddCounter = 0;
  int iGrpCounter = 0;
  int iGrpAddCounter = 0;

  /**
   * Implemented by the library loaded in the static block. It receives a file path and returns the
   * checksum used in the output header.
   */
  public native long crc32(String fileName);

  static {
    String sHomeDir = null;
    File fDll;

    sHomeDir = System.getProperty("user.home");

    fDll = new File(sHomeDir + File.separator + "abc" + File.separator + "check32DLL.dll");
    System.load(fDll.getAbsolutePath());
  }

  /**
   * XMLGenerator() is the constructor which receives the absolute path of the directory
   * wherein the xml file will be created.
   * 
   * @param : sOutputDir <String>, sVersion <String>
   */

  public XMLGenerator(String sOutputDir, String sVersion) {
    this.sOutputDir = sOutputDir;
    this.sVersion = sVersion;

    oLogFile = ABCLog.fnoGetFactory();
    oConfigProperties = ConfigProperties.fnoGetFactory();
    oStringConstants = StringConstants.fnoGetFactory();

    // Create sOutputDir directory if it does not exist
    File fullPath = new File(sOutputDir);
    if (!fullPath.exists()) {
      fullPath.mkdirs();
    }

    // Intermediate file. fnnSaveString appends to it, and fnnParseComplete deletes it after the
    // final file is written.
    sIntermediateFile =
        sOutputDir + File.separator + oStringConstants.fnsGetPropertyValue("0047");
    // The final file name uses the date formatted at construction. fnnParseComplete writes the
    // same name into the header.
    sOutputFile =
        sOutputDir + File.separator + oStringConstants.fnsGetPropertyValue("0045") + fnsGetDateFormat()
            + oStringConstants.fnsGetPropertyValue("0046");
    oIntermediateFile = new File(sIntermediateFile);
    oOutputFile = new File(sOutputFile);
    // An intermediate file left by an earlier failed run is removed, so that it holds this run only.
    if (oIntermediateFile.exists()) {
      oIntermediateFile.delete();
    }

    // Get Address Default values
    oAddressDefaultValues =
        this.getClass().getClassLoader()
            .getResourceAsStream(oConfigProperties.fnsGetPropertyValue("0002"));

    oDefaultProperties = new Properties();
    try {

      // Defaults are looked up by the same source keys that the per-type property files use in
      // fnnLoadProperties.
      oDefaultProperties.load(oAddressDefaultValues);
      oAddressDefaultValues.close();
    } catch (IOException e) {
      e.printStackTrace();

    }

  }


  /**
   * fnnGenerateXML() writes the xml for the given parsed record object.
   * 
   * @param : Object object
   */

  public void fnnGenerateXML(Object object) {
    // An object of none of the three types writes nothing.
    String sPropFile = null;

    // Checks whether the object is of type GL1010V11Address
    // If so add to appropriate xml format
    if (object instanceof GL1010V11Address) {
      // Get property file for GL1010Address
      sPropFile = oConfigProperties.fnsGetPropertyValue("0003");

      // Load the property file
      fnnLoadProperties(object, sPropFile);

    }

    // Checks whether the object is of type GL1010V11Group
    // If so add to appropriate xml format
    if (object instanceof GL1010V11Group) {
      // Get property file for GL1010Group
      sPropFile = oConfigProperties.fnsGetPropertyValue("0004");

      // Load the property file
      fnnLoadProperties(object, sPropFile);

    }

    // Checks whether the object is of type GL1010V11GroupAddress
    // If so add to appropriate xml format
    if (object instanceof GL1010V11GroupAddress) {
      // Get property file for GL1010GroupAddress
      sPropFile = oConfigProperties.fnsGetPropertyValue("0005");

      // Load the property file
      fnnLoadProperties(object, sPropFile);

    }
  }

  /**
   * fnnLoadProperties() reads the input property file and forms an xml accordingly
   * 
   * @param : Object object, String strPropFile
   */


  public void fnnLoadProperties(Object object, String strPropFile) {
    Properties oProperties;
    String sSource;
    String sDestination;
    String sValue;
    StringBuffer oStringBuffer = null;
    String sType = null;
    String sUiDispId = null;

    try {

      // Load the propertyFile into an input stream
      oInputStream = this.getClass().getClassLoader().getResourceAsStream(strPropFile);

      // Create a property object
      oProperties = new Properties();

      // Load the propertyFile into a property object
      oProperties.load(oInputStream);
      oInputStream.close();

      // Properties keeps its keys in a hash table, so elements come out in no fixed order, not in
      // the order of the property file.
      Enumeration en = oProperties.propertyNames();
      oStringBuffer = new StringBuffer();

      // Section changes are driven by the counters, which go from 0 to 1 and then act as flags.
      // Every address or group record leaves its 0002 element open, and the next record closes it
      // first. The first group record also closes section 0003 and opens 0004.
      if (object instanceof GL1010V11Group) {
        if (iGrpCounter == 0) {
          oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0003") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0004") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          iGrpCounter = iGrpCounter + 1;
        } else {
          oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
        }
      }

      // The first address record opens 0005 and 0003. fnnParseComplete writes the header that goes
      // before 0005.
      if (object instanceof GL1010V11Address) {
        if (iAddCounter == 0) {
          oStringBuffer.append("<" + oStringConstants.fnsGetPropertyValue("0005") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0003") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          iAddCounter = iAddCounter + 1;
        } else {
          oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
        }
      }

      // The first group-address record after a group closes the last group record and 0004, then
      // opens 0006. Unlike the other two types, group-address records close their own 0002 element
      // below.
      if (object instanceof GL1010V11GroupAddress) {
        if (iGrpAddCounter == 0 && iGrpCounter > 0) {
          oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0004") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0006") + ">");
          oStringBuffer.append("\n");
          iGrpAddCounter = iGrpAddCounter + 1;
        } else if (iGrpAddCounter == 0 && iGrpCounter == 0) {
          // No group came first: the last address record and 0003 are closed, and an empty 0004
          // is written.
          oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0003") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0004") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0004") + ">");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0006") + ">");
          oStringBuffer.append("\n");
          iGrpAddCounter = iGrpAddCounter + 1;
        }
        oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
      }
      Hashtable oHashTable = new Hashtable();
      String sToken = null;
      String sToken1 = null;
      // Iterate through the keys first
      while (en.hasMoreElements()) {
        sSource = (String) en.nextElement();
        sDestination = oProperties.getProperty(sSource);
        sValue = fnsGetValue(object, sDestination);
        // Defaults replace only an empty value. That includes a field that is missing or not
        // public, because fnsGetValue returns "" for those.
        if (sValue != null && sValue.equals("")) {
          if (oDefaultProperties.containsKey(sSource)) {
            sValue = oDefaultProperties.getProperty(sSource);
          }
        }

        // Group-address values are held in a table instead of being written at once. The 0008
        // element depends on sType, which is known only after the 0007 key has been seen, and keys
        // do not come in file order.
        if (object instanceof GL1010V11GroupAddress) {
          oHashTable.put(sSource, sValue);

        } else {
          oStringBuffer.append("\t\t\t\t" + "<" + sSource.toUpperCase() + ">");
          // Markup characters in a value are written as entities.
          oStringBuffer.append(String.valueOf(sValue).replace("&", "&amp;").replace("<", "&lt;")
              .replace(">", "&gt;"));
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sSource.toUpperCase() + ">");
          oStringBuffer.append("\n");
        }
        if (object instanceof GL1010V11GroupAddress && sSource != null
            && sSource.toUpperCase().equals(oStringConstants.fnsGetPropertyValue("0007"))) {

          // The 0007 value is looked up in the map given to fnnSetHashMap. A missing map or key
          // throws, and the catch below turns that into an exit with status 1.
          sType = mapGrpAddressTempData.get(sValue).toString();
          String sType1 = sType;
          // For versions 0038 and 0040 the stored value holds the type and the display id, split
          // at the first ';'. For example, "3;17" gives sType "3" and sUiDispId "17". A value
          // without ';' makes substring throw and ends the run.
          if (sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0038"))
              || sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0040"))) {
            if (sType1 != null && sType != null) {
              // Stored value holds the type and the UI display id separated by ';'
              int indexVal = sType1.indexOf(';');
              sType = sType1.substring(0, indexVal);
              sUiDispId = sType1.substring(indexVal + 1, sType1.length());
            }
          }
        }
      }
      Enumeration e1 = null;
      Enumeration keysEnum = null;
      // The first loop has finished, so sType and sUiDispId are settled whatever order these keys
      // come in.
      e1 = oHashTable.keys();
      while (e1.hasMoreElements()) {
        sToken = (String) e1.nextElement();
        // For versions 0038 and 0040 the 0007 element carries the display id from the split, not
        // the stored value.
        if (sToken.toUpperCase().equals(oStringConstants.fnsGetPropertyValue("0007"))
            && (sVersion.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0038")) || sVersion
                .equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0040")))) {

          oStringBuffer.append("\t\t\t\t" + "<" + sToken.toUpperCase() + ">");
          oStringBuffer.append(sUiDispId);
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken.toUpperCase() + ">");
          oStringBuffer.append("\n");
          // The second copy of a type 3 record below takes the same display id.
          oHashTable.put(sToken, sUiDispId);

        } else if (sToken.toUpperCase().equals(oStringConstants.fnsGetPropertyValue("0008"))
            && sType.equals("1")) {

          oStringBuffer.append("\t\t\t\t" + "<" + sToken.toUpperCase() + ">");
          oStringBuffer.append("1");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken.toUpperCase() + ">");
          oStringBuffer.append("\n");
        } else if (sToken.toUpperCase().equals(oStringConstants.fnsGetPropertyValue("0008"))
            && sType.equals("2")) {

          oStringBuffer.append("\t\t\t\t" + "<" + sToken.toUpperCase() + ">");
          oStringBuffer.append("2");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken.toUpperCase() + ">");
          oStringBuffer.append("\n");

        } else if (sToken.toUpperCase().equals(oStringConstants.fnsGetPropertyValue("0008"))
            && sType.equals("3")) {
          oStringBuffer.append("\t\t\t\t" + "<" + sToken.toUpperCase() + ">");
          oStringBuffer.append("1");
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken.toUpperCase() + ">");
          oStringBuffer.append("\n");

        } else {
          oStringBuffer.append("\t\t\t\t" + "<" + sToken.toUpperCase() + ">");
          oStringBuffer.append((String) oHashTable.get(sToken));
          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken.toUpperCase() + ">");
          oStringBuffer.append("\n");
        }
      }
      if (object instanceof GL1010V11GroupAddress) {
        oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
      }
      // Second copy of a type 3 record. Only 0008 changes; every other element keeps the value the
      // first copy wrote.
      if (object instanceof GL1010V11GroupAddress && sType != null && sType.equals("3")) {
        oStringBuffer.append("\t\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
        keysEnum = oHashTable.keys();
        while (keysEnum.hasMoreElements()) {
          sToken1 = (String) keysEnum.nextElement();

          oStringBuffer.append("\t\t\t\t" + "<" + sToken1.toUpperCase() + ">");
          if (sToken1.equalsIgnoreCase(oStringConstants.fnsGetPropertyValue("0008"))) {

            oStringBuffer.append("2");
          } else
            oStringBuffer.append((String) oHashTable.get(sToken1));

          oStringBuffer.append("\n");
          oStringBuffer.append("\t\t\t\t" + "</" + sToken1.toUpperCase() + ">");
          oStringBuffer.append("\n");
        }
        oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
      }

      // Sending StringBuffer to be stored
      fnnSaveString(oStringBuffer);


    } catch (IOException ioe) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);
    } catch (Exception e) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);

    }

  }

  /**
   * fnnSaveString() appends the XML string to the intermediate output file and to the checksum
   * buffer.
   * 
   * @param : StringBuffer outputBuffer
   */

  public void fnnSaveString(StringBuffer outputBuffer) {

    FileOutputStream oFileOutputStream;
    OutputStreamWriter osr;
    BufferedWriter bufferedWriter;
    int iLength;
    String sString;

    // Every saved fragment is also kept in memory, so the checksum in fnnParseComplete covers
    // everything written through this method.
    sChkSumbuffer.append(outputBuffer);
    sString = outputBuffer.toString();
    try {
      // The file is opened in append mode on every call; the constructor removed any content left
      // from before the run. The encoding is the same one fnnSaveFile uses.
      oFileOutputStream = new FileOutputStream(oIntermediateFile, true);
      osr = new OutputStreamWriter(oFileOutputStream,
          oStringConstants.fnsGetPropertyValue("0009"));
      bufferedWriter = new BufferedWriter(osr);

      iLength = sString.length();
      bufferedWriter.write(sString, 0, iLength);

      bufferedWriter.close();
      osr.close();
      oFileOutputStream.close();


    }

    catch (FileNotFoundException fnfe) {
      sErrorMsg = oLogFile.fnsLogMessage("0107");
      System.out.println(sErrorMsg);
      System.exit(1);
    } catch (IOException ioe) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);
    } catch (Exception e) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);
    }

  }

  /**
   * fnnSaveFile() writes the given string into the given file, replacing its contents.
   * 
   * @param : String content, File file
   */

  public void fnnSaveFile(String content, File file) {

    FileOutputStream oFileOutputStream;
    OutputStreamWriter osr;
    BufferedWriter bufferedWriter;
    int iLength;

    try {
      // Any existing content of the file is replaced.
      oFileOutputStream = new FileOutputStream(file);
      osr = new OutputStreamWriter(oFileOutputStream,
          oStringConstants.fnsGetPropertyValue("0009"));
      bufferedWriter = new BufferedWriter(osr);

      iLength = content.length();
      bufferedWriter.write(content, 0, iLength);

      bufferedWriter.close();
      osr.close();
      oFileOutputStream.close();


    }

    catch (FileNotFoundException fnfe) {
      sErrorMsg = oLogFile.fnsLogMessage("0107");
      System.out.println(sErrorMsg);
      System.exit(1);
    } catch (Exception e) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);
    }

  }

  /**
   * fnsGetValue returns the sValue corresponding to the specified field name, sFldName, for the
   * given object. It gets the object type (clasname) from the specified object and
   * retrieves a reference to a field whose name is given by sFldName. Once the field reference is
   * obtained, it retrieves the value. An empty string is returned if the field is not available.
   * 
   * @param : Object object <Object>, String sFldName <String>
   * @return : String <String>
   */

  public String fnsGetValue(Object object, String sFldName) {

    String sValue = "";

    try {

      Class objectClass = object.getClass();
      // getField finds public fields only, including inherited ones. Any other name ends with the
      // empty string returned below.
      Field oField = objectClass.getField(sFldName);

      if (oField.getType() == long.class) {
        sValue = String.valueOf(oField.getLong(object));
      }

      else if (oField.getType() == int.class) {
        sValue = String.valueOf(oField.getInt(object));
      }

      else if (oField.getType() == byte.class) {
        sValue = String.valueOf(oField.getByte(object));
      }

      else {
        // Field types other than long, int, byte or Date are cast to String, so such fields must
        // be declared as String. A Date gives its time in milliseconds.
        Class fieldType = oField.getType();

        if (fieldType == Date.class) {
          sValue = String.valueOf(((Date) oField.get(object)).getTime());
        } else {
          sValue = (String) oField.get(object);
        }
      }

    } catch (java.lang.NoSuchFieldException oFieldNotFound) {
      return sValue;
    } catch (java.lang.IllegalAccessException oAccessError) {
      return sValue;
    } catch (Exception e) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);
    }

    return sValue;
  }

  /**
   * fnnCallEnd() creates the last tag after parsing is completed
   */


  public void fnnCallEnd() {
    StringBuffer sOutput = new StringBuffer();
    sOutput.append("<" + oStringConstants.fnsGetPropertyValue("0005") + ">");
    sOutput.append("\n");
    sOutput.append("\t" + "<" + oStringConstants.fnsGetPropertyValue("0003") + ">");
    sOutput.append("\n");
    sOutput.append("</" + oStringConstants.fnsGetPropertyValue("0003") + ">");
    sOutput.append("\n");
    sOutput.append("<" + oStringConstants.fnsGetPropertyValue("0004") + ">");
    sOutput.append("\n");
    sOutput.append("</" + oStringConstants.fnsGetPropertyValue("0004") + ">");
    sOutput.append("\n");
    sOutput.append("<" + oStringConstants.fnsGetPropertyValue("0006") + ">");
    sOutput.append("\n");
    sOutput.append("</" + oStringConstants.fnsGetPropertyValue("0006") + ">");
    sOutput.append("\n");
    sOutput.append("</" + oStringConstants.fnsGetPropertyValue("0005") + ">");
    sOutput.append("\n");
    sOutput.append("</" + oStringConstants.fnsGetPropertyValue("0011") + ">");
    fnnSaveString(sOutput);
  }


  /**
   * fnnParseComplete() closes the open tags, computes the checksum and writes the final output
   * file with its header.
   */


  public void fnnParseComplete() {
    String sChecksum = null;
    try {
      StringBuffer oStringBuffer = new StringBuffer();
      // The closing tags depend on which sections were opened. Without addresses fnnCallEnd has
      // already written the whole body, so nothing is appended here.
      if (iAddCounter > 0 && iGrpCounter == 0 && iGrpAddCounter == 0) {
        oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0003") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0004") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0004") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0006") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0006") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t" + "</" + oStringConstants.fnsGetPropertyValue("0005") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("</" + oStringConstants.fnsGetPropertyValue("0011") + ">");
      }
      // Groups without group-address records: the last group record and 0004 are closed, and an
      // empty 0006 is opened for the closing below.
      if (iAddCounter > 0 && iGrpCounter > 0 && iGrpAddCounter == 0) {
        oStringBuffer.append("\t\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0002") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0004") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0006") + ">");
        oStringBuffer.append("\n");
      }
      if (iAddCounter > 0 && (iGrpCounter > 0 || iGrpAddCounter > 0)) {
        oStringBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0006") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("\t" + "</" + oStringConstants.fnsGetPropertyValue("0005") + ">");
        oStringBuffer.append("\n");
        oStringBuffer.append("</" + oStringConstants.fnsGetPropertyValue("0011") + ">");

      }
      // Storing the parsed string
      fnnSaveString(oStringBuffer);

      // Creating a temporary file to store the entire parsed string
      String sTempFileName = fnsGetTempFileName(sIntermediateFile);
      // The temp name inserts "_tmp" before the extension, so "out.xml" becomes "out_tmp.xml".
      File oTempFile = new File(sTempFileName);

      // Storing sChkSumbuffer in the temporary file
      fnnSaveFile(sChkSumbuffer.toString(), oTempFile);

      // Obtain the Checksum by passing the file as an argument to crc32()
      long lChkSum = crc32(sTempFileName);

      // Printed as lowercase hex without leading zeros; for example, 255 gives "ff".
      sChecksum = Long.toHexString(lChkSum);

      // Delete the temp file
      File deleteTempFile = new File(sTempFileName);
      // Deleted right after hashing; only the checksum value is kept.
      deleteTempFile.delete();

      // Prepend the header info to sChkSumbuffer String and save in the final output file
      StringBuffer sOutputBuffer = new StringBuffer();
      sOutputBuffer.append("<" + oStringConstants.fnsGetPropertyValue("0001") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("<" + oStringConstants.fnsGetPropertyValue("0011") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t" + "<" + oStringConstants.fnsGetPropertyValue("0012") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0013") + ">");
      sOutputBuffer.append(oOutputFile.getName());
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0013") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0014") + ">");
      // Size of the intermediate file in bytes, which holds the body appended below.
      sOutputBuffer.append(oIntermediateFile.length());
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0014") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0015") + ">");
      // Date.toString uses the default time zone.
      sOutputBuffer.append((new Date()).toString());
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0015") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0016") + ">");
      sOutputBuffer.append(sChecksum);
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0016") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "<" + oStringConstants.fnsGetPropertyValue("0017") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t\t" + "</" + oStringConstants.fnsGetPropertyValue("0017") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t" + "</" + oStringConstants.fnsGetPropertyValue("0012") + ">");
      sOutputBuffer.append("\n");
      sOutputBuffer.append("\t");


      // The body after the header is the same content the checksum was taken from.
      sOutputBuffer.append(sChkSumbuffer.toString());

      fnnSaveFile(sOutputBuffer.toString(), oOutputFile);


      // Delete the intermediate output file
      if (oIntermediateFile.exists()) {
        // Removed only after the final file is written. An earlier failure exits and leaves it in
        // place.
        oIntermediateFile.delete();
      }

    } catch (Exception e) {
      sErrorMsg = oLogFile.fnsLogMessage("0105");
      System.out.println(sErrorMsg);
      System.exit(1);

    }
  }

  /**
   * The pattern comes from constant 0019, and each call uses the current time.
   */
  public String fnsGetDateFormat() {
    Format oFormat = null;
    Date oDate = null;
    String sConvertedDate = null;

    // Create object for Date
    oDate = new Date();

    // Create object for getting Date in the configured format
    oFormat = new SimpleDateFormat(oStringConstants.fnsGetPropertyValue("0019"));

    // Getting Current Date
    sConvertedDate = oFormat.format(oDate);

    return sConvertedDate;
  }


  /**
   * Must be called before any group-address record reaches fnnLoadProperties.
   */
  public void fnnSetHashMap(HashMap mapGrpAddressTempData) {
    this.mapGrpAddressTempData = mapGrpAddressTempData;
  }

  /**
   * sFileName must contain a '.', or substring throws. The last dot is used even if it lies in a
   * directory name.
   */
  private String fnsGetTempFileName(String sFileName) {
    // Insert "_tmp" before the file extension
    int intIndexOfDot = sFileName.lastIndexOf('.');
    StringBuffer sTempFile = new StringBuffer();

    sTempFile.append(sFileName.substring(0, intIndexOfDot));
    sTempFile.append("_tmp");
    sTempFile.append(sFileName.substring(intIndexOfDot, sFileName.length()));

    return sTempFile.toString();
  }
}
