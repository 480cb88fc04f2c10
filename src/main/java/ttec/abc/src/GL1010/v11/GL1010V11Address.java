/*
 * Holds one address record as public fields with matching getters and setters. The parser creates
 * one instance, refills it through the setters for each address line, reads back the id, email and
 * fax to fill its registration-count map, and then hands it to the XML generator. The string
 * fields start as empty strings, so their getters return "" rather than null until a setter stores
 * something else.
 */
package ttec.abc.src.GL1010.v11;

public class GL1010V11Address
{
	public String sLastName = "";

	public String sFirstName = "";

	public String sReadingOfName = "";

	public String sEmailAddress = "";

	public String sFaxNumber = "";

	public String sTelNumber = "";

	public String sCompany = "";

	public String sDepartment = "";

	/**
	 * The parser stores its running address counter here as text, so the first address line gets
	 * "1", the second "2", and so on.
	 */
	public String sCopierAddressId = "";

	/**
	 * Like the other two long defaults below, this stays 0 until a setter runs.
	 */
	public long lDefaultScanMode;

	public long lDefaultPaperSize;

	public long lDefaultCompression;

	public String sMemo = "";

	public String sDateCreated = "";

	public String sDateLastModified = "";

	/**
	 * The parser passes a value parsed as a byte, so it lies in -128 to 127; its decimal string,
	 * such as "7", is the key the parser uses in its registration-count map.
	 */
	public int iAddressId;

	public int iCounter;

	public int fniGetAddressId()
	{
		return iAddressId;
	}

	public String fnsGetCompany()
	{
		return sCompany;
	}

	public int fniGetCounter()
	{
		return iCounter;
	}

	public String fnsGetCopierAddressId()
	{
		return sCopierAddressId;
	}

	public String fnsGetDateCreated()
	{
		return sDateCreated;
	}

	public String fnsGetDateLastModified()
	{
		return sDateLastModified;
	}

	public long fnlGetDefaultCompression()
	{
		return lDefaultCompression;
	}

	public long fnlGetDefaultPaperSize()
	{
		return lDefaultPaperSize;
	}

	public long fnlGetDefaultScanMode()
	{
		return lDefaultScanMode;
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

	public String fnsGetMemo()
	{
		return sMemo;
	}

	public String fnsGetReadingOfName()
	{
		return sReadingOfName;
	}

	public String fnsGetTelNumber()
	{
		return sTelNumber;
	}

	public void fnnSetAddressId(int iAddressId)
	{
		this.iAddressId = iAddressId;
	}

	public void fnnSetCompany(String sCompany)
	{
		this.sCompany = sCompany;
	}

	public void fnnSetCopierAddressId(String sCopierAddressId)
	{
		this.sCopierAddressId = sCopierAddressId;
	}

	public void fnnSetDateCreated(String sDateCreated)
	{
		this.sDateCreated = sDateCreated;
	}

	public void fnnSetDateLastModified(String sDateLastModified)
	{
		this.sDateLastModified = sDateLastModified;
	}

	public void fnnSetDefaultCompression(long lDefaultCompression)
	{
		this.lDefaultCompression = lDefaultCompression;
	}

	public void fnnSetDefaultPaperSize(long lDefaultPaperSize)
	{
		this.lDefaultPaperSize = lDefaultPaperSize;
	}

	public void fnnSetDefaultScanMode(long lDefaultScanMode)
	{
		this.lDefaultScanMode = lDefaultScanMode;
	}

	public void fnnSetDepartment(String sDepartment)
	{
		this.sDepartment = sDepartment;
	}

	/**
	 * The value is stored as given, without trimming; the parser trims it before deciding whether
	 * the address has an email.
	 */
	public void fnnSetEmailAddress(String sEmailAddress)
	{
		this.sEmailAddress = sEmailAddress;
	}

	/**
	 * Stored untrimmed as well; a fax made of spaces only counts as blank in the parser's test.
	 */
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

	public void fnnSetMemo(String sMemo)
	{
		this.sMemo = sMemo;
	}

	public void fnnSetReadingOfName(String sReadingOfName)
	{
		this.sReadingOfName = sReadingOfName;
	}

	public void fnnSetTelNumber(String sTelNumber)
	{
		this.sTelNumber = sTelNumber;
	}

	public void fnnSetCounter(int iCounter)
	{
		this.iCounter = iCounter;
	}

}
