/*
 * Carries a group's byte id, long address maximum, name and display id as public fields, each with
 * a plain getter and setter; nothing checks the values.
 */
package ttec.abc.src.GL1010.v11;

public class GL1010V11Group
{
	/**
	 * Because it is a byte, the id can only hold -128 to 127.
	 */
	public byte bGroupId;
	public long lMaxnumOfAddress;
	public String  sGroupName;
	public String sUiDispId;
	
	public byte fnbGetGroupId()
	{
		return bGroupId ;
	}

	public String fnsGetGroupName()
	{
		return sGroupName;
	}

	public long fnlGetMaxNumOfAddress()
	{
		return lMaxnumOfAddress;
	}

	public void fnnSetGroupId(byte bgroupId)
	{
		this.bGroupId = bgroupId ;
	}

	public void fnnSetGroupName(String groupname)
	{
		this.sGroupName = groupname;
	}
	
	public void fnnSetMaxnumOfAddress(long maxnumofaddress)
	{
		this.lMaxnumOfAddress = maxnumofaddress;
		
	}
	
	public String fnsGetUidispId()
	{
		return sUiDispId;
	}

	public void fnnSetUidispId(String uidispid)
	{
	    this.sUiDispId = uidispid;		
	}

}
