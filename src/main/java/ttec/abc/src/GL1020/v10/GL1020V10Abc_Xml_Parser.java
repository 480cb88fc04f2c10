/*
 * Converts a sectioned UTF-8 text file into either XML restore output or CSV import output, chosen
 * by sOutputFileType in the constructor. Tag tokens open the ADDRESS, GROUP and GROUPADDRESS
 * sections, and each section's tab-separated rows end at an <END> line. In IMPORT mode only
 * address rows are used, and each becomes a CSV record. In RESTORE mode the first pass writes
 * address XML, records each email's address type and id in shared maps, and counts group members
 * from the GROUPADDRESS rows. The <END> of that section starts a second pass that writes group and
 * group-address XML from those maps, so the passes must run in this order.
 */
package ttec.abc.src.GL1020.v10;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.StringTokenizer;

import ttec.abc.src.ABCLog;
import ttec.abc.src.GL1010.v11.GL1010V11ABC_CSVGenerator;
import ttec.abc.src.GL1010.v11.GL1010V11Abc_Csv;
import ttec.abc.src.GL1010.v11.GL1010V11Address;
import ttec.abc.src.GL1010.v11.GL1010V11Group;
import ttec.abc.src.GL1010.v11.GL1010V11GroupAddress;
import ttec.abc.src.General_Parse;
import ttec.abc.src.XMLGenerator;

public class GL1020V10Abc_Xml_Parser extends General_Parse
 {

  private String sFilename= null;
  String sOutputDir  = null;
  String sVersion    = null;
  String sMachTypeInfo=null;
  String sOutputFileType=null;
  boolean bAddressTag  = false;
  boolean bGroupTag    = false;
  boolean bGroupAddressTag=false;
  /**
   * Counts every token scanned by the tag scan across both passes; only counter 0 and 1, the first
   * two tokens of the file, are read as machine type and version.
   */
  int counter =0;
  String sMachType="";
  String sMachVer="";
  boolean  bTagProcessed  = false;
  boolean  bGrpTagProcessed  = false;
  /**
   * iEndCounter and iAddrcounter both rise once per address row, and iAddrcounter is the 1-based
   * address id; iAddrgrpcounter numbers every group row, and iAddrgrpaddcounter numbers
   * group-address rows from 1.
   */
  int iEndCounter         = 0;
  int iAddrcounter        = 0;
  int iAddrgrpcounter     = 0;
  int iAddrgrpaddcounter  = 0;


  GL1010V11Address      ObjGL1010V11Add;
  GL1010V11Group        ObjGL1010V11Grp;
  GL1010V11GroupAddress ObjGL1010V11GrpAdd;
  XMLGenerator          ObjXMLgenerator=null;
  GL1010V11ABC_CSVGenerator ObjCSVgenerator=null;

/**
 * Maps a group name to its weighted member count, built from GROUPADDRESS rows in the first pass;
 * a group row is written only if its name is a key here.
 */
HashMap mapGrpAddressTempData=new HashMap();
/**
 * Maps email text to address type (1, 2 or 3), filled by each restore address row and read when
 * counting group members.
 */
HashMap mapAddrRegCount=new HashMap();
/**
 * Maps a group name to its id, for written groups only; group-address rows look up their group id
 * here.
 */
HashMap mapGName_GId=new HashMap();
/**
 * Maps email text to address id; if two address rows share an email, the later row's id replaces
 * the earlier one.
 */
HashMap mapEmail_AID=new HashMap();
/**
 * Maps an address id string to its address type, and is handed whole to the XML generator before
 * each group-address record.
 */
HashMap mapAddId_Type=new HashMap();

  public GL1020V10Abc_Xml_Parser(String sFilename,String sOutputDir,String sVersion,String sOutputFileType)
    {

      this.sFilename= sFilename;
      this.sOutputDir = sOutputDir;
      this.sVersion   = sVersion;
      this.sOutputFileType=sOutputFileType;

      ObjGL1010V11Add      = new GL1010V11Address();
      ObjGL1010V11Grp      = new GL1010V11Group();
      ObjGL1010V11GrpAdd   = new GL1010V11GroupAddress();

       // RESTORE builds only the XML generator and IMPORT only the CSV generator; any other value
       // leaves both null.
       if (sOutputFileType.equalsIgnoreCase("RESTORE"))
            ObjXMLgenerator = new XMLGenerator(sOutputDir,sVersion);
      else if (sOutputFileType.equalsIgnoreCase("IMPORT"))
         {
            try
              {
             ObjCSVgenerator = new GL1010V11ABC_CSVGenerator(sOutputDir,sVersion);
               }
           catch(IOException e)
              {
                   // A failure to create the CSV generator logs message 0100 and ends the process
                   // with status 1.
                   ABCLog ObjlogFile = ABCLog.fnoGetFactory();
                   String sErrorMsg  = ObjlogFile.fnsLogMessage("0100");
                   System.out.println(sErrorMsg);
                   System.exit(1);
                  }
          }

   }
   /**
    * Set when the first pass meets the GROUPADDRESS tag and never cleared; it gates both member
    * counting and the start of the rerun.
    */
   boolean bGrpAddrTag=false;
   /**
    * Looks only at the first whitespace token: a token whose text after its first character is
    * GROUPADDRESS marks the section start and is not itself counted, and after that mark each line
    * reaching here is trimmed and counted by fnnGrpAddressTempData.
    */
   public void fnnGrpAddressTempDataProcess(String strLine)
     {
         StringTokenizer st = new StringTokenizer(strLine);
          String token="";

          if(st.hasMoreTokens())
          {
            token = st.nextToken();
            if((token.substring(1, token.length())).equalsIgnoreCase("GROUPADDRESS"))
                bGrpAddrTag =true;
           else if(bGrpAddrTag)
             fnnGrpAddressTempData(strLine.trim());
          }
     }

   /**
    * after the address section ends, the <END> line that closes the counted GROUPADDRESS section
    * runs this method again from the top of the file with its own streams. Fields such as
    * bTagProcessed and counter keep their values, so the rerun skips the address rows and the
    * machine type check.
    */
   public void fnnFileProcess( )
    {
         FileInputStream     fis=null;
         InputStreamReader   isr=null;
         BufferedReader      br=null;

         try
         {
             fis=new FileInputStream(sFilename);
             isr=new InputStreamReader(fis, "UTF-8");
             br= new BufferedReader(isr);


            String              strLine   = null;
            String              strAddrTag = "";
            String             strGrpAddTag= "";
            String             strGroupTag="";
            boolean tagStatus=false;
            boolean bGrpAddrDataCount=false;

     nextLine:
            while ((strLine = br.readLine()) != null)
             {
              // Blank or whitespace-only lines are skipped in both passes and never reach any
              // section.
              if(strLine.trim().length()>0)
               {
                 // bGrpAddrDataCount is local, so it is true only in the first pass after the
                 // address <END>; in RESTORE every later non-<END> line goes to member counting,
                 // which ignores lines until the GROUPADDRESS tag.
                 if(bGrpAddrDataCount &&  !strLine.equalsIgnoreCase("<END>") && sOutputFileType.equalsIgnoreCase("RESTORE"))
                  {
                            fnnGrpAddressTempDataProcess(strLine);
                  }
                 else if(bGrpAddrDataCount && bGrpAddrTag && strLine.equalsIgnoreCase("<END>"))
                     {
                             // The rerun's own bGrpAddrDataCount starts false, so it never
                             // recurses further; when it returns, this pass keeps reading after
                             // this <END> line.
                             fnnFileProcess( );
                      }

                // strAddrTag is local, so this block runs only in a pass that has seen the ADDRESS
                // tag itself and only while bTagProcessed is false, which holds in the first pass
                // alone.
                if(bAddressTag && strAddrTag.equalsIgnoreCase("ADDRESS") && !bTagProcessed)
                 {
                    if (strLine.equalsIgnoreCase("<END>"))
                     {

                       // iEndCounter counts address rows, so fnnCallEnd runs here only when the
                       // ADDRESS section of a RESTORE held no rows.
                       if(iEndCounter==0 && sOutputFileType.equalsIgnoreCase("RESTORE"))
                       {
                        ObjXMLgenerator.fnnCallEnd();
                       }
                        bTagProcessed =true;
                        bGrpAddrDataCount = true;
                        // later tags are left to the rerun, also when the section held no rows.
                        tagStatus=true;
                      }
                    else
                     {
                        // From the first address row on, tagStatus stops the tag scan below for
                        // the rest of this pass.
                        tagStatus=true;
                        iEndCounter++;
                        iAddrcounter++;
                        // A mode other than RESTORE or IMPORT still counts the row but writes
                        // nothing.
                        HashMap mapValues     = fnObjAddressProcess(strLine);
                         if (sOutputFileType.equalsIgnoreCase("RESTORE"))
                            fnnSetRestoreAddInfo(mapValues);
                         else if(sOutputFileType.equalsIgnoreCase("IMPORT"))
                                  fnnSetImportAdd(mapValues);

                      }
                  }

                // Only the rerun sets strGroupTag from the GROUP tag, so group rows are handled
                // there until <END> sets bGrpTagProcessed.
                if(bGroupTag && strGroupTag.equalsIgnoreCase("GROUP") && bAddressTag && bTagProcessed && !bGrpTagProcessed && sOutputFileType.equalsIgnoreCase("RESTORE"))
                  {
                       if(strLine.equalsIgnoreCase("<END>"))
                         {
                            bGrpTagProcessed=true;
                         }
                        else
                          {
                              // The counter advances for every group row, written or not, so ids
                              // can skip values; if the second of three groups has no counted
                              // members, the written ids are 1 and 3.
                              iAddrgrpcounter++;
                              HashMap mapValues     = fnObjGroupProcess(strLine);
                                // The id is parsed as a Byte, so a group row numbered above 127
                                // throws NumberFormatException and reaches the generic handler.
                                ObjGL1010V11Grp.fnnSetGroupId(new Byte((new Integer(iAddrgrpcounter)).toString()));
                                ObjGL1010V11Grp.fnnSetGroupName(mapValues.get( (new Integer(1))).toString());
                                ObjGL1010V11Grp.fnnSetUidispId(String.valueOf(iAddrgrpcounter));

                                // only groups with collected member counts are written
                                if(mapGrpAddressTempData.containsKey(mapValues.get( (new Integer(1)))))
                                  {
                                     ObjGL1010V11Grp.fnnSetMaxnumOfAddress(new Long (mapGrpAddressTempData.get(mapValues.get( (new Integer(1)))).toString()));

                                    mapGName_GId.put(ObjGL1010V11Grp.fnsGetGroupName().toString(),(new Integer(iAddrgrpcounter)));
                                    ObjXMLgenerator.fnnGenerateXML(ObjGL1010V11Grp);
                                    }
                            }
                   }

                // In the rerun, field 1 of each row is a group name and field 2 an email; both
                // must already be in mapGName_GId and mapEmail_AID, or the lookup yields null and
                // toString throws.
                if(bGroupAddressTag && strGrpAddTag.equalsIgnoreCase("GROUPADDRESS") && bTagProcessed && bGroupTag && sOutputFileType.equalsIgnoreCase("RESTORE"))
                 {
                   if(strLine.trim().equalsIgnoreCase("<END>"))
                     ObjXMLgenerator.fnnParseComplete();
                    else
                        {
                         HashMap mapValues     = fnObjGroupAddressProcess(strLine);
                          ObjGL1010V11GrpAdd.fnnSetGroupId(new Byte((mapGName_GId.get(mapValues.get( (new Integer(1)))).toString())));
                          ObjGL1010V11GrpAdd.fnnSetAddressId(new Long((mapEmail_AID.get(mapValues.get( (new Integer(2)))).toString())));
                          // The pre-increment makes set ids start at 1.
                          ObjGL1010V11GrpAdd.fnnSetGrpsetId(String.valueOf(++iAddrgrpaddcounter));
                    ObjXMLgenerator.fnnSetHashMap(mapAddId_Type);
                          ObjXMLgenerator.fnnGenerateXML(ObjGL1010V11GrpAdd);
                        }
                  }

                // In the first pass the scan stops at the first address row; in the rerun
                // tagStatus never becomes true, so every line, rows included, is tokenized and
                // counter keeps rising.
                if(!tagStatus)
                {
                  StringTokenizer st = new StringTokenizer(strLine);
                  String token="";

                  while(st.hasMoreTokens())
                  {
                    token = st.nextToken();
                    if(counter==0)
                    {
                      // sMachTypeInfo drops the third character, so GL-1020 becomes GL1020; a
                      // token shorter than 3 characters throws and reaches the generic handler.
                      sMachType = token.substring(0, token.length());
                        if(sMachType!=null && !sMachType.equals(""))
                         sMachTypeInfo  =  new StringBuffer(sMachType.substring(0,2)).append(sMachType.substring(3,sMachType.length())).toString();
                        // A mismatch only prints message 0003 and parsing continues; a match
                        // fetches message 0000 without printing it.
                        if(sMachTypeInfo!=null && !(sMachTypeInfo.equalsIgnoreCase("GL1020")))
                        {
                             ABCLog ObjlogFile = ABCLog.fnoGetFactory();
                             String sErrorMsg  = ObjlogFile.fnsLogMessage("0003");
                             System.out.println(sErrorMsg);
                        }
                          else
                           {
                             ABCLog ObjlogFile = ABCLog.fnoGetFactory();
                             String sErrorMsg  = ObjlogFile.fnsLogMessage("0000");
                           }
                    }
                    else if(counter==1)
                        sMachVer = token.substring(0, token.length()-1);

                    counter++;
                    // Tags match case-insensitively on the text after the first character; GROUP
                    // counts only after ADDRESS, GROUPADDRESS only after both, and a match skips
                    // the rest of the line.
                    if((token.substring(1, token.length())).equalsIgnoreCase("ADDRESS"))
                    {
                     strAddrTag = token.substring(1, token.length());
                      bAddressTag =true;
                      continue nextLine;
                    }
                   else if((token.substring(1, token.length())).equalsIgnoreCase("GROUP") && bAddressTag)
                      {
                          strGroupTag    = token.substring(1, token.length());
                          bGroupTag      = true;
                          continue nextLine;
                      }
                   else if((token.substring(1, token.length())).equalsIgnoreCase("GROUPADDRESS") && bAddressTag && bGroupTag)
                        {
                             strGrpAddTag     = token.substring(1, token.length());
                              bGroupAddressTag = true;
                              continue nextLine;
                           }
                    }
                  }
              }
          }
      }
      catch(ObjectStreamException ose)
         {
               // ObjectStreamException must be caught before its superclass IOException; each
               // handler logs its code and exits with status 1, and the generic one also prints
               // the exception.
               ABCLog ObjlogFile = ABCLog.fnoGetFactory();
               String sErrorMsg  = ObjlogFile.fnsLogMessage("0011");
               System.out.println(sErrorMsg);
               System.exit(1);
         }
        catch(IOException IOe)
         {
               ABCLog ObjlogFile = ABCLog.fnoGetFactory();
               String sErrorMsg  = ObjlogFile.fnsLogMessage("0001");
               System.out.println(sErrorMsg);
               System.exit(1);
         }
     catch(Exception e)
     {
         ABCLog ObjlogFile = ABCLog.fnoGetFactory();
         String sErrorMsg  = ObjlogFile.fnsLogMessage("0100");
         System.out.println(sErrorMsg + e.toString());
      System.exit(1);
     }
      finally
         {
             // Each stream is closed in its own try, so a failure on one still lets the others
             // close; the rerun closes its own streams the same way.
             try
                 {if (fis!= null)fis.close();} catch (IOException e){}
             try
                 {if (isr != null)isr.close();} catch (IOException e){}
             try
                 {if (br  != null)br.close();} catch (IOException ie) { }
         }

    }

  // counts the address entries per group name, using the address type registered for the email
  void fnnGrpAddressTempData(String strLine)
  {
    int index = -1;
    int countValue=0;
    String name=null;

    // After the loop, name holds the next-to-last tab field, the group name, and strLine the last
    // field, the email; G1<tab>A1 gives name G1 and key A1, while a line without a tab leaves name
    // null.
    while((strLine!=null ) && (strLine.indexOf('\t')!=-1))
       {
         index   = strLine.indexOf('\t');
         name    = strLine.substring(0, index);
         strLine = strLine.substring(index+1);
       }

      boolean bValue=mapGrpAddressTempData.containsKey(new String(name));
      if(!bValue)
         countValue =0;
      else countValue =Integer.parseInt((mapGrpAddressTempData.get(new String(name))).toString());
     // The email must have been registered by an address row, or the lookup is null and this
     // throws.
     int iAddressType=Integer.parseInt((mapAddrRegCount.get(new String(strLine))).toString());

     // Types 1 and 2 add 1 and type 3 adds 2, so one email-only member plus one fax-and-email
     // member counts 3; any other type changes nothing.
     if (iAddressType == 2)
         mapGrpAddressTempData.put(new String(name),new Integer(countValue+1));
      else if (iAddressType == 1)
             mapGrpAddressTempData.put(new String(name), new Integer(countValue + 1));
         else if(iAddressType == 3)
          mapGrpAddressTempData.put(new String(name),new Integer(countValue+2));
  }

  HashMap fnObjAddressProcess(String  strLine)
     {
       // Same tab split as in the CSV parser: a<tab>b<tab><tab>c gives 1=a, 2=b, 3=empty, 4=c, and
       // a line without tabs gives only key 1.
       HashMap map            =new HashMap();
       int iTagIndexing      = 1;
       while((strLine!=null ) && (strLine.indexOf('\t')!=-1))
       {
         int index   = strLine.indexOf('\t');
         String name = strLine.substring(0, index);
         map.put((new Integer (iTagIndexing)),name);
         strLine  = strLine.substring(index+1);
         iTagIndexing++;

       }

       map.put((new Integer (iTagIndexing)),strLine);
      return map;
     }

   HashMap fnObjGroupProcess(String  strLine)
     {
       // Same split; the caller reads only field 1, the group name.
       HashMap map            =new HashMap();
       int iTagIndexing      = 1;
       while((strLine!=null ) && (strLine.indexOf('\t')!=-1))
       {
         int index   = strLine.indexOf('\t');
         String name = strLine.substring(0, index);
         map.put((new Integer (iTagIndexing)),name);
         strLine  = strLine.substring(index+1);
         iTagIndexing++;
       }

       map.put((new Integer (iTagIndexing)),strLine);
      return map;
    }

   HashMap fnObjGroupAddressProcess(String  strLine)
     {
       // Same split; the caller reads field 1 as the group name and field 2 as the email.
       HashMap map            =new HashMap();
       int iTagIndexing      = 1;
       while((strLine!=null ) && (strLine.indexOf('\t')!=-1))
       {
         int index   = strLine.indexOf('\t');
         String name = strLine.substring(0, index);
          map.put((new Integer (iTagIndexing)),name);
         strLine  = strLine.substring(index+1);

         iTagIndexing++;

       }

       map.put((new Integer (iTagIndexing)),strLine);
      return map;
    }

  public void fnnSetRestoreAddInfo(HashMap mapValues)
   {
                        // The address id is iAddrcounter parsed as a Byte, so the 128th address
                        // row throws NumberFormatException; the same counter also becomes the
                        // copier address id.
                        ObjGL1010V11Add.fnnSetAddressId(new Byte((new Integer(iAddrcounter)).toString()).byteValue());
                        ObjGL1010V11Add.fnnSetLastName(mapValues.get((new Integer(3))).toString());
                        ObjGL1010V11Add.fnnSetFirstName(mapValues.get( (new Integer(2))).toString());
                        ObjGL1010V11Add.fnnSetReadingOfName(mapValues.get( (new Integer(4))).toString());
                        ObjGL1010V11Add.fnnSetEmailAddress(mapValues.get( (new Integer(5))).toString());
                        ObjGL1010V11Add.fnnSetFaxNumber(mapValues.get( (new Integer(6))).toString());
                        ObjGL1010V11Add.fnnSetTelNumber(mapValues.get( (new Integer(7))).toString());
                        ObjGL1010V11Add.fnnSetCompany(mapValues.get( (new Integer(8))).toString());
                        ObjGL1010V11Add.fnnSetDepartment(mapValues.get( (new Integer(9))).toString());
                        ObjGL1010V11Add.fnnSetCopierAddressId(String.valueOf(iAddrcounter));
                        // Fields 12 to 14 must be numeric text for Long; fields 10 and 11 are not
                        // read, and each index up to 17 must exist or toString on null throws.
                        ObjGL1010V11Add.fnnSetDefaultScanMode(new Long((mapValues.get( (new Integer(12)))).toString()));
                        ObjGL1010V11Add.fnnSetDefaultPaperSize(new Long((mapValues.get( (new Integer(13)))).toString()));
                        ObjGL1010V11Add.fnnSetDefaultCompression(new Long((mapValues.get( (new Integer(14)))).toString()));
                        ObjGL1010V11Add.fnnSetMemo(mapValues.get( (new Integer(15))).toString());
                        ObjGL1010V11Add.fnnSetDateCreated(mapValues.get( (new Integer(16))).toString());
                        ObjGL1010V11Add.fnnSetDateLastModified(mapValues.get( (new Integer(17))).toString());

                  // address type: 2 = email, 1 = fax, 3 = both
                  if(ObjGL1010V11Add.fnsGetEmailAddress().trim().length()>0)
                   {
                       mapAddrRegCount.put(ObjGL1010V11Add.fnsGetEmailAddress().toString(),new Integer(2));
                       mapAddId_Type.put ((new Integer(ObjGL1010V11Add.fniGetAddressId()).toString()),new Integer(2));
                     }
                  if(ObjGL1010V11Add.fnsGetFaxNumber().trim().length()>0)
                   {
                       mapAddrRegCount.put(ObjGL1010V11Add.fnsGetEmailAddress().toString(),new Integer(1));
                       mapAddId_Type.put ((new Integer(ObjGL1010V11Add.fniGetAddressId()).toString()),new Integer(1));
                   }

                 if((ObjGL1010V11Add.fnsGetFaxNumber().trim().length()>0)&&(ObjGL1010V11Add.fnsGetEmailAddress().trim().length()>0))
                      {
                           mapAddrRegCount.put(ObjGL1010V11Add.fnsGetEmailAddress().toString(),new Integer(3));
                            mapAddId_Type.put ((new Integer(ObjGL1010V11Add.fniGetAddressId()).toString()),new Integer(3));
                       }

                 // Every row is registered under its email text, even an empty one, before the XML
                 // is written from the shared ObjGL1010V11Add.
                 mapEmail_AID.put(ObjGL1010V11Add.fnsGetEmailAddress().toString(),new Integer(iAddrcounter));
                 ObjXMLgenerator.fnnGenerateXML(ObjGL1010V11Add);

  }

  public void fnnSetImportAdd(HashMap mapValues)
   {
     // A fresh record is made for each row, so earlier values never carry over; only fields 2, 3,
     // 5, 6, 8 and 9 are used.
     GL1010V11Abc_Csv objGL1010V11AbcCsv = new GL1010V11Abc_Csv();

         objGL1010V11AbcCsv.fnnSetLastName(mapValues.get((new Integer(3))).toString());
         objGL1010V11AbcCsv.fnnSetFirstName(mapValues.get( (new Integer(2))).toString());
         objGL1010V11AbcCsv.fnnSetEmailAddress(mapValues.get( (new Integer(5))).toString());
         objGL1010V11AbcCsv.fnnSetFaxNumber(mapValues.get( (new Integer(6))).toString());
         objGL1010V11AbcCsv.fnnSetCompany(mapValues.get( (new Integer(8))).toString());
         objGL1010V11AbcCsv.fnnSetDepartment(mapValues.get( (new Integer(9))).toString());

         try
            {
               ObjCSVgenerator.fnnGenerateCsv(objGL1010V11AbcCsv);
            }
         catch(IOException e)
           {
               // A write failure logs message 0100 and exits with status 1.
               ABCLog ObjlogFile = ABCLog.fnoGetFactory();
               String sErrorMsg  = ObjlogFile.fnsLogMessage("0100");
               System.out.println(sErrorMsg);
               System.exit(1);
           }
   }
}
