/*
 * Holds one address record as six public string fields, refilled by the parser for each address
 * line and passed to the CSV generator. The generator reads these fields by name through
 * reflection, not through the getters and setters below.
 */
package ttec.abc.src.GL1010.v11;

public class GL1010V11Abc_Csv 
{
  public GL1010V11Abc_Csv()
  {
  }

  /**
   * These field names must match the values in the mapping file. The generator calls getField with
   * each value, so renaming a field makes its column an empty string instead of failing.
   */
  public String sLastName;
  public String sFirstName;
  public String sEmailAddress; 
  public String sFaxNumber;
  public String sCompany;
  public String sDepartment;

  public String fnsGetCompany()
  {
   return sCompany;   
  }

  public String fnsGetDepartment()   
  {
  return sDepartment;
  }

  
  public String fnsGetEmailAddress()
  {         
   return sEmailAddress; 
  }
  
  public String fnsGetFaxNumber()
  {
  return sFaxNumber;
  }

  public String fnsGetFirstName()
  {          
   return sFirstName; 
  }

 public String fnsGetLastName()
 {                    
  return sLastName; 
 }

  public void fnnSetCompany(String sCompany)
  {                                              
   this.sCompany = sCompany;                                
  }

  public void fnnSetDepartment(String sDepartment)
  {
   this.sDepartment = sDepartment;                 
  }

  public void fnnSetEmailAddress(String semailaddress)
  {         
   sEmailAddress = semailaddress; 
  }
  
  public void fnnSetFaxNumber(String sFaxNumber)
  {                            
  this.sFaxNumber = sFaxNumber; 
  }

  public void fnnSetFirstName(String sFirstName)
  {                            
   this.sFirstName = sFirstName; 
  }

 public void fnnSetLastName(String sLastName)
 {
  this.sLastName = sLastName;    
 }
}
