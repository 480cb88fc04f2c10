/*
 * Reads a UTF-8 text file line by line and turns the rows of its ADDRESS section into CSV records.
 * Each line is split into whitespace tokens, and a token whose text after its first character is
 * ADDRESS opens the section. Every later line up to <END> is split on tabs by fnObjAddressProcess.
 * Six of its fields are copied into one shared GL1010V11Abc_Csv object, and that object is handed
 * to the CSV generator built in the constructor. Any read or parse failure logs a message code and
 * ends the process.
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
import ttec.abc.src.General_Parse;

public class GL1020V10Abc_Csv_Parser extends General_Parse
  {    
    private String sFileName=null;
    
    String sOutputdir=null;
    String sVersion = null;
    /**
     * bAddressTag and bTagProcessed mark entering and leaving the ADDRESS section; iCounter counts
     * every token scanned on every line and is never reset.
     */
    boolean bAddressTag=false;
    int iCounter=0;

    String sMachType="";
    String sMachVer="";
    boolean  bTagProcessed=false;
    /**
     * One record object is reused for every row, and each row overwrites its six fields before it
     * is passed on.
     */
    GL1010V11Abc_Csv ObjGL1010V11AbcCsv;

    GL1010V11ABC_CSVGenerator ObjCSVgenerator=null;

    public GL1020V10Abc_Csv_Parser(String sFileName,String sOutputdir,String sVersion ) throws IOException
      {
        this.sFileName = sFileName;
        this.sOutputdir = sOutputdir;
        this.sVersion = sVersion;
        ObjGL1010V11AbcCsv = new GL1010V11Abc_Csv();

        ObjCSVgenerator = new GL1010V11ABC_CSVGenerator(sOutputdir,sVersion);
      }

      public void fnnFileProcess()
      {
         try
         {
            FileInputStream     fis       = new FileInputStream(sFileName);
            InputStreamReader   isr       = new InputStreamReader(fis, "UTF-8");
            BufferedReader      br        = new BufferedReader(isr);
            String              strLine   = null;
        
            String strAddrTag ="";
            nextLine:
              while ((strLine = br.readLine()) != null)
             {

                 // strAddrTag is set only together with bAddressTag, so this block runs for each
                 // line after the tag line until <END>, which is compared case-insensitively and
                 // without trimming.
                 if(bAddressTag && strAddrTag.equalsIgnoreCase("ADDRESS")&& !bTagProcessed)
                  {
                  if (strLine.equalsIgnoreCase("<END>"))
                    {
                      bTagProcessed =true;
                    }
                   else
                    {

                        // Keys are 1-based tab positions; a row with fewer than 9 fields makes a
                        // get return null, and toString then throws into the generic handler.
                        HashMap mapValues     = fnObjAddressProcess(strLine);
                        ObjGL1010V11AbcCsv.fnnSetLastName(mapValues.get((new Integer(3))).toString());
                        ObjGL1010V11AbcCsv.fnnSetFirstName(mapValues.get( (new Integer(2))).toString());
                        ObjGL1010V11AbcCsv.fnnSetEmailAddress(mapValues.get( (new Integer(5))).toString());
                        ObjGL1010V11AbcCsv.fnnSetFaxNumber(mapValues.get( (new Integer(6))).toString());
                        ObjGL1010V11AbcCsv.fnnSetCompany(mapValues.get( (new Integer(8))).toString());
                        ObjGL1010V11AbcCsv.fnnSetDepartment(mapValues.get( (new Integer(9))).toString());

                        ObjCSVgenerator.fnnGenerateCsv(ObjGL1010V11AbcCsv);

                    }
                }
                  // No continue follows the row handling, so data rows and the <END> line are also
                  // tokenized here, which only raises iCounter unless a token matches ADDRESS
                  // again.
                  StringTokenizer st = new StringTokenizer(strLine);
                  String token="";

                  // the first two tokens of the file carry machine type and version
                  while(st.hasMoreTokens())
                  {
                    token = st.nextToken();
                    if(iCounter==0)
                      sMachType = token.substring(0, token.length());
                    else if(iCounter==1)
                        sMachVer = token.substring(0, token.length());

                    iCounter++;
                    // Tags are matched case-insensitively on the token text after its first
                    // character, and the rest of that line is skipped.
                    if((token.substring(1, token.length())).equalsIgnoreCase("ADDRESS"))
                    {
                      strAddrTag = token.substring(1, token.length());
                      bAddressTag =true;
                      continue nextLine;
                    }
                  }
              }
            br.close();
        }
        catch(ObjectStreamException ose)
           {
                 // ObjectStreamException is a subclass of IOException, so its handler must come
                 // first; each handler logs its own message code and exits with status 1.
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
         System.out.println(sErrorMsg);
         System.exit(1);
         }
      }

   // splits a tab separated line into fields keyed from 1
   HashMap fnObjAddressProcess(String  strLine)
     {
       // For example, a<tab>b<tab>c gives 1=a, 2=b, 3=c; the text after the last tab is always
       // stored, so an empty line still yields key 1 with an empty value.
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
  }
