package ttec.abc.src.GL1010.v11;

/**
 * Links an address to a group; bGroupId is a byte, like the group's ID. iCounter holds whatever
 * the caller sets and is never changed here.
 */
public class GL1010V11GroupAddress
{
	public byte bGroupId;
	public long lAddressId;
	//Group Membership Set ID
	public String sGrpSetId;
	public int iCounter;
	
	//Set the number of addresses added to a group
	public void fnnSetCounter(int icounter)
	{
			this.iCounter=icounter;
	}
	
	//Get the number of addresses added to a group
	public int fniGetCounter()
	{
		return iCounter;
	}
	
	//Get the address ID
	public long fnlGetAddressId()
	{
		return lAddressId;
	}

	//Get the group ID
	public byte fnbGetGroupId()
	{
		return bGroupId;
	}

	
	//Set the address ID
	public void fnnSetAddressId(long addressid)
	{
		this.lAddressId=addressid;
	}

	//Set the group ID
	public void fnnSetGroupId(byte groupid)
	{
		this.bGroupId=groupid;
	}
	
	//Get the Group Membership Set ID
	public String fnsGetGrpsetId()
	{
		return sGrpSetId;
	}
	
	//Set the Group Membership Set ID
	public void fnnSetGrpsetId(String grpsetid)
	{
		this.sGrpSetId=grpsetid;
	}
}
