/*
 * Holds the first name, last name and e-mail address that the parser sets from columns 1, 2 and 3
 * of each input line.
 */
package ttec.abc.src.GL1010.v11;

public class GL1010V11Csv_Csv
{
	/**
	 * These are public so that the generator's getField lookup can read them by name.
	 */
	public String sFirstName;
	public String sLastName;
	public String sEmailAddress;

	public String fnsGetEmailAddress()
	{
		return sEmailAddress;
	}

	public String fnsGetFirstName()
	{
		return sFirstName;
	}

	public String fnsGetLastName()
	{
		return sLastName;
	}

	public void fnnSetEmailAddress(String semailAddress)
	{
			this.sEmailAddress = semailAddress;
	}

	public void fnnSetFirstName(String firstname )
	{
			this.sFirstName = firstname;	
	}
	
	public void fnnSetLastName(String lastname)
	{
			this.sLastName = lastname;
	}
}
