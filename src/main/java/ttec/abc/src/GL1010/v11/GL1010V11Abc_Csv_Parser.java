/*
 * Reads a UTF-16 text file line by line and turns the rows of its first address block into CSV
 * rows. A line with a token whose text after the first character is ADDRESS, case ignored, opens
 * the block. Each later line up to <END> is split at tabs, six of its fields are copied into one
 * reused GL1010V11Abc_Csv, and the generator appends a row. The constructor must run before
 * fnnFileProcess, since it creates the generator, the output file and its header.
 */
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

public class GL1010V11Abc_Csv_Parser  extends General_Parse {

    //Member Variable Declaration
    private String sFileName;
    String sOutputdir,sVersion; 
        
    boolean bAddressTag;
    int iCounter=0;
    String sMachType="";
    String sMachVer="";            

    boolean bTagProcessed;
    
    GL1010V11Abc_Csv ObjGL1010V11AbcCsv;

    GL1010V11ABC_CSVGenerator ObjCSVgenerator = null;
    
    /** 
    * Constructor which accepts three input parameters to process the input file
    *
    * Input:  Input filename,Output directory and Version
    * Output: N/A             
    */ 
    
    public GL1010V11Abc_Csv_Parser(String sFileName,String sOutputdir,String sVersion)throws IOException {

        this.sFileName = sFileName;
        this.sOutputdir = sOutputdir;
        this.sVersion = sVersion;

        ObjGL1010V11AbcCsv = new GL1010V11Abc_Csv();

        // Building the generator here deletes any existing output file and writes the header line
        // at once, before a single input line is read.
        ObjCSVgenerator = new GL1010V11ABC_CSVGenerator(sOutputdir,sVersion);        
    }

    /** 
    * Processes the input file to fill the GL1010V11Abc_Csv object and generates the CSV output file
    *  
    * Input:  N/A
    * Output: N/A            
    */ 
    public void fnnFileProcess(){

        FileInputStream fis  = null;
        InputStreamReader isr  = null;
        BufferedReader br = null;
        ABCLog ObjlogFile = ABCLog.fnoGetFactory();
        try{

            fis = new FileInputStream(sFileName);    
            isr = new InputStreamReader(fis,"UTF-16");
            br = new BufferedReader(isr);
            
            String strLine =null,strAddrTag="";

           while ((strLine = br.readLine()) != null){

                // The tag line itself never becomes a row, because this check runs before the
                // tokenizer below sets bAddressTag. bTagProcessed is never reset, so any later
                // ADDRESS block is skipped.
                if(bAddressTag && strAddrTag.equalsIgnoreCase("ADDRESS") && !bTagProcessed) {
                    if(strLine.equalsIgnoreCase("<END>")){
                        bTagProcessed=true;
                    }
                    else{
                
                        HashMap mapValues = fnObjAddressProcess(strLine);
                        
                        // Fields 3, 4, 6, 7, 9 and 10 are used. A line with fewer than 10
                        // tab-separated fields gives null for a key, so toString throws, and the
                        // generic catch below logs 0100 and exits.
                        ObjGL1010V11AbcCsv.fnnSetLastName(mapValues.get(new Integer(3)).toString());
                        ObjGL1010V11AbcCsv.fnnSetFirstName(mapValues.get(new Integer(4)).toString());
                        ObjGL1010V11AbcCsv.fnnSetEmailAddress(mapValues.get(new Integer(6)).toString());    
                        ObjGL1010V11AbcCsv.fnnSetFaxNumber(mapValues.get(new Integer(7)).toString());
                        ObjGL1010V11AbcCsv.fnnSetCompany(mapValues.get(new Integer(9)).toString());
                        ObjGL1010V11AbcCsv.fnnSetDepartment(mapValues.get(new Integer(10)).toString());
                   
                        ObjCSVgenerator.fnnGenerateCsv(ObjGL1010V11AbcCsv);                
                    }
                }
                
                StringTokenizer st = new StringTokenizer(strLine);
                String token="";

                while (st.hasMoreTokens()){
                
                    token= st.nextToken();

                    // iCounter counts tokens across the whole file and is never reset, so only the
                    // first two tokens read are kept: from "<A B>", sMachType is "A" and sMachVer
                    // is "B".
                    if(iCounter==0)
                        sMachType=token.substring(1,token.length());
                    else if(iCounter==1)
                        sMachVer=token.substring(0,token.length()-1);
                    
                    iCounter++;

                    // The first character is skipped, so "<ADDRESS" and "<address" both open the
                    // block. The break stops token counting on that line.
                    if(token.substring(1,token.length()).equalsIgnoreCase("ADDRESS")){
                        strAddrTag= token.substring(1,token.length());                                                                            
                        bAddressTag=true;
                        break;
                    }   
                }
            }
        }
        catch(ObjectStreamException ose){
            String sErrorMsg = ObjlogFile.fnsLogMessage("0011");
            System.out.println(sErrorMsg);
            System.exit(1);
        }        
        catch(IOException IOe){
            String sErrorMsg = ObjlogFile.fnsLogMessage("0001");
            System.out.println(sErrorMsg);
            System.exit(1);
         }
        catch(Exception e){
            String sErrorMsg = ObjlogFile.fnsLogMessage("0100");
            System.out.println(sErrorMsg);
            System.exit(1);
         }
         finally{
            try{
                if(br!=null){
                    br.close();
                }
                if(isr!=null){
                    isr.close();
                }
                if(fis!=null){
                    fis.close();
                }
            }
            catch(IOException e){
            }
         }
    } 

    /** 
    * Splits the line at tab characters into a map keyed by field position, starting at 1
    *
    * Input:  Line to be processed
    * Output: HashMap which contains the individual fields of the line
    */ 
    HashMap fnObjAddressProcess(String strLine){

        HashMap map = new HashMap();
        int iTagIndexing=1;
        // Unlike StringTokenizer, this keeps empty fields: "a\tb\t\tc" gives {1=a, 2=b, 3=, 4=c}.
        while(strLine!=null && strLine.indexOf('\t')!=-1){
            int index = strLine.indexOf('\t');
            String name=  strLine.substring(0, index);
            map.put(new Integer(iTagIndexing),name);
            strLine = strLine.substring(index+1);
            iTagIndexing++;
        }
        // The text after the last tab, or the whole line if it has no tab, is always stored, so a
        // trailing tab gives an empty last field.
        map.put(new Integer(iTagIndexing),strLine);

        return map;
    }
}
