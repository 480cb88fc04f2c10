/*
 * Chooses the parser for a version, input type and output type, comparing all three ignoring case.
 * The GL1010 and GL1010J versions map to the GL1010 parsers, and GL1020, GL1020J and GL1020EU map
 * to the GL1020 parsers. In each family, EXPORT to IMPORT gives the CSV parser, and BACKUP to
 * RESTORE or IMPORT gives the Abc_Xml parser, which also gets the output type.
 */
package ttec.abc.src;

import ttec.abc.src.GL1010.v11.GL1010V11Abc_Xml_Parser;
import ttec.abc.src.GL1010.v11.GL1010V11Csv_Csv_Parser;
import ttec.abc.src.GL1020.v10.GL1020V10Abc_Csv_Parser;
import ttec.abc.src.GL1020.v10.GL1020V10Abc_Xml_Parser;
import ttec.abc.src.GL1020.v10.GL1020V10Csv_Csv_Parser;

public class ParserFactory {

    /**
     * sInputFilePath is the expanded file, not the path the user typed. BOTH is never passed here,
     * because main splits it into RESTORE and IMPORT calls.
     */
    public static General_Parse fnoGetConverter ( String sInputFilePath, String sInputFileType, String sOutputDir, String sOutputFileType, String sVersion )  throws Exception
    {
        if ( sVersion.equalsIgnoreCase ( FileConstants.GL1010 ) || sVersion.equalsIgnoreCase ( FileConstants.GL1010J ) )
        {
            if ( sInputFileType.equalsIgnoreCase ( FileConstants.EXPORT ) && sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) )
            {
                return new GL1010V11Csv_Csv_Parser ( sInputFilePath, sOutputDir, sVersion );
            }
            else if ( sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) && ( sOutputFileType.equalsIgnoreCase ( FileConstants.RESTORE ) || ( sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) ) ) )
            {
                // The output type is passed on, so one parser class serves both the RESTORE and
                // the IMPORT calls.
                return new GL1010V11Abc_Xml_Parser ( sInputFilePath, sOutputDir, sVersion, sOutputFileType );
            }
        }
        else if ( sVersion.equalsIgnoreCase ( FileConstants.GL1020 ) || sVersion.equalsIgnoreCase ( FileConstants.GL1020J ) || sVersion.equalsIgnoreCase ( FileConstants.GL1020EU ) )
        {
            if ( sInputFileType.equalsIgnoreCase ( FileConstants.EXPORT ) && sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) )
            {
                return new GL1020V10Csv_Csv_Parser ( sInputFilePath, sOutputDir, sVersion );
            }
            else if ( sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) && ( sOutputFileType.equalsIgnoreCase ( FileConstants.RESTORE ) || ( sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) ) ) )
            {
                return new GL1020V10Abc_Xml_Parser ( sInputFilePath, sOutputDir, sVersion, sOutputFileType );
            }
            else if ( sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) && sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) )
            {
                return new GL1020V10Abc_Csv_Parser ( sInputFilePath, sOutputDir, sVersion );
            }
        }

        // Any combination not matched above returns null; main reports this through its
        // NullPointerException handler.
        return null;
    }
}
