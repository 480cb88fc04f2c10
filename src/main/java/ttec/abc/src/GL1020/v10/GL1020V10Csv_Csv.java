/*
 * Holds a first name, last name, email address and reading of name, with a get and a set method
 * for each field that only read or assign it.
 */
package ttec.abc.src.GL1020.v10;

public class GL1020V10Csv_Csv
  {
     public GL1020V10Csv_Csv()
        {
         }
    /**
     * The fields are public and start null, so they can be read or changed directly as well as
     * through the methods.
     */
    public String  sfirstname;
    public String  slastname;
    public String semailaddress;
    public String sreadingofname;
    public String fnsGetEmailAddress()
      {
        return   semailaddress;
      }
    public String fnsGetFirstName()
     {
        return   sfirstname;
     }
    public String fnsGetLastName()
     {
       return  slastname;
    }
    public void fnnSetEmailAddress(String semailaddress)
      {
         this.semailaddress=semailaddress;
      }
    public void fnnSetFirstName(String sfirstname)
     {
        this.sfirstname=sfirstname;
     }

    public void fnnSetLastName(String slastname)
     {
         this.slastname=slastname;
    }

    public String fnsGetReadingOfName()
     {
     return   sreadingofname;
    }


     public void fnnSetReadingOfName(String sreadingofname)
    {
       this.sreadingofname=sreadingofname;
    }

}
