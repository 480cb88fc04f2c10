/*
 * Integration tests that launch the packaged converter jar in its own JVM and check its exit
 * status, printed output, written files and log. fnoRun builds the java command with user.home
 * pointed into the temp folder, and fnoConvert adds the five key/value arguments. Each test writes
 * an input with fnoWrite in a chosen charset and runs one conversion. It then finds the result
 * with fnoOutput, parses it with fnoReadCsv or fnoReadRestore, and compares it to maps built by
 * fnoRow and fnoGroupAddress. The jar path comes from the abc.jar system property, so the run must
 * set it.
 */
package ttec.abc.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs the packaged jar as a user does: its own JVM, from the project root, with user.home in a
 * temp folder.
 */
class ABCConverterIT
{
    /**
     * JUnit gives each test method a new instance and a new folder, so inputs, the fake home, its
     * log and most output folders never carry over between tests.
     */
    @TempDir
    Path oTemp;

    /**
     * Tab-separated GL1010 rows whose ids are 11, 2, 5 and 7, in that order. The tests expect the
     * RESTORE output to renumber them 1 to 4 by line order, so the Lee line becomes ADDRESSID 3.
     * They read last name, first name, reading, e-mail, fax, phone, company and department from
     * columns 3 to 10, and the three defaults from columns 13 to 15. They expect the last column
     * as DATELASTMODIFIED with DATECREATED 0.
     */
    static final String GL1010_ADDRESSES = "<GL-1010 V11>\n<ADDRESS\n"
        + "11\t\tSmith\tJohn\tsmith\tjohn@example.com\t0311112222\t0311113333\tAcme\tR&D\t\t\t1\t2\t3\tmemo\t\t20260101\n"
        + "2\t\tTanaka\tHana\ttanaka\t\t0322223333\t\tBeta\tDev\t\t\t0\t1\t0\t\t\t20260102\n"
        + "5\t\tLee\tKim\tlee\tkim@example.com\t\t\tGamma\tOps\t\t\t2\t0\t1\t\t\t20260103\n"
        + "7\t\tPark\tMin\tpark\t\t\t0333\tDelta\tHR\t\t\t0\t0\t0\t\t\t20260104\n<END>\n";

    /**
     * Worked case for the RESTORE test. Friends holds Smith (e-mail and fax, two entries) and Lee
     * (e-mail only, one entry), so MAXNUMOFADDRESS is 3. Work holds Tanaka (fax only, one entry)
     * and Park (neither, no entry), so it is 1. The entries expected with type 1 are fax and those
     * with type 2 are e-mail.
     */
    static final String GL1010_BACKUP = GL1010_ADDRESSES
        + "<GROUP\n1\tFriends\n2\tEmpty\n3\tWork\n<END>\n<GROUPADDRESS\n1\t11\n1\t5\n3\t2\n3\t7\n<END>\n";

    /**
     * The GL1020 layout has no blank second column: id, first name, last name, reading, e-mail,
     * fax, phone, company, department. The created and modified dates are the last two columns.
     */
    static final String GL1020_ADDRESSES = "GL-1020 V10>\n<ADDRESS\n"
        + "1\tJohn\tSmith\tsmith\tjohn@example.com\t0311112222\t0311113333\tAcme\tSales\t\t\t1\t2\t3\tmemo\t20260101\t20260102\n"
        + "2\tHana\tTanaka\ttanaka\thana@example.com\t0322223333\t\tBeta\tDev\t\t\t0\t1\t0\t\t20260101\t20260102\n"
        + "3\tKim\tLee\tlee\tkim@example.com\t\t\tGamma\tOps\t\t\t2\t0\t1\t\t20260101\t20260102\n<END>\n";

    /**
     * Groups are named one per line, and members point at addresses by e-mail. Friends gets Lee,
     * who has e-mail only, so it has one entry. Work gets Tanaka, who has e-mail and fax, so it
     * has two entries with group id 2.
     */
    static final String GL1020_BACKUP = GL1020_ADDRESSES
        + "<GROUP\nFriends\nWork\n<END>\n<GROUPADDRESS\nFriends\tkim@example.com\nWork\thana@example.com\n<END>\n";

    /** What one run printed and its exit status. */
    static class Run
    {
        /**
         * Exit status from Process.waitFor; the tests expect 0 on success and 1 on a rejected run.
         */
        int iStatus;
        /**
         * Standard output and error merged, decoded as UTF-8.
         */
        String sOutput;
    }

    /**
     * usageOnWrongNumberOfArguments reassigns this to a copied jar, which only affects that test's
     * own instance.
     */
    String sJar = System.getProperty ( "abc.jar" );

    /**
     * Uses the java binary of the JVM running the tests. The child inherits this process's working
     * directory, so the bare "target" paths below resolve against it.
     */
    Run fnoRun ( String... sArgs ) throws Exception
    {
        List<String> oCommand = new ArrayList<>();
        oCommand.add ( System.getProperty ( "java.home" ) + File.separator + "bin" + File.separator + "java" );
        // Keeps the jar's log and any home-based files inside the temp folder; fnsLog reads them
        // from there.
        oCommand.add ( "-Duser.home=" + oTemp.resolve ( "home" ) );
        oCommand.add ( "-jar" );
        oCommand.add ( sJar );
        for ( String sArg : sArgs )
        {
            oCommand.add ( sArg );
        }
        // With stderr merged into stdout, a single full read drains both before waitFor, so the
        // child cannot block on an unread pipe.
        Process oProcess = new ProcessBuilder ( oCommand ).redirectErrorStream ( true ).start();
        Run oRun = new Run();
        oRun.sOutput = new String ( oProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
        oRun.iStatus = oProcess.waitFor();
        return oRun;
    }

    /**
     * The output folder is created before the run; validatorRejectsEachWrongArgument then expects
     * it to stay empty.
     */
    Run fnoConvert ( Path oInput, String sInputType, Path oOutputDir, String sOutputType, String sVersion ) throws Exception
    {
        Files.createDirectories ( oOutputDir );
        return fnoRun ( "-inputFilePath", oInput.toString(), "-inputFileType", sInputType, "-outputDir", oOutputDir.toString(),
                        "-outputFileType", sOutputType, "-version", sVersion );
    }

    /**
     * StandardCharsets.UTF_16 writes a big-endian byte order mark before the text, which is how
     * the GL1010 inputs here are stored.
     */
    Path fnoWrite ( String sName, String sText, Charset oCharset ) throws IOException
    {
        return Files.write ( oTemp.resolve ( sName ), sText.getBytes ( oCharset ) );
    }

    /** The one file in the folder whose name starts with the prefix. */
    static Path fnoOutput ( Path oDir, String sPrefix ) throws IOException
    {
        // The stream from Files.list holds an open directory handle, so try-with-resources closes
        // it.
        try ( var oFiles = Files.list ( oDir ) )
        {
            List<Path> oFound = oFiles.filter ( p -> p.getFileName().toString().startsWith ( sPrefix ) ).toList();
            // Fails if a file from an earlier run still has the prefix; the tests that write into
            // "target" delete their CSV for this reason.
            assertEquals ( 1, oFound.size(), "files " + sPrefix + " in " + oDir );
            return oFound.get ( 0 );
        }
    }

    /** Each row of a written CSV as column name to value. */
    static List<Map<String, String>> fnoReadCsv ( Path oFile, Charset oCharset ) throws IOException
    {
        // Splits on newline only, with no quote handling. split drops trailing empty strings, so a
        // final newline adds no row, and a header-only file yields no rows.
        String[] sLines = new String ( Files.readAllBytes ( oFile ), oCharset ).split ( "\n" );
        // The -1 limit keeps trailing empty cells, so "Park,Min,,,Delta,HR" still has six cells to
        // match the header.
        String[] sHeader = sLines[0].split ( ",", -1 );
        List<Map<String, String>> oRows = new ArrayList<>();
        for ( int i = 1; i < sLines.length; i++ )
        {
            String[] sCells = sLines[i].split ( ",", -1 );
            // A row with a different cell count fails here, with the row itself as the message.
            assertEquals ( sHeader.length, sCells.length, sLines[i] );
            Map<String, String> oRow = new LinkedHashMap<>();
            for ( int j = 0; j < sHeader.length; j++ )
            {
                oRow.put ( sHeader[j], sCells[j] );
            }
            oRows.add ( oRow );
        }
        return oRows;
    }

    /**
     * Takes alternating name and value arguments; an odd count throws on the missing value. Map
     * equality ignores order, so the insertion order only helps readable failures.
     */
    static Map<String, String> fnoRow ( String... sPairs )
    {
        Map<String, String> oRow = new LinkedHashMap<>();
        for ( int i = 0; i < sPairs.length; i += 2 )
        {
            oRow.put ( sPairs[i], sPairs[i + 1] );
        }
        return oRow;
    }

    String fnsLog() throws IOException
    {
        // The log lives under the fake home set by fnoRun, in the folder the jar uses.
        return Files.readString ( oTemp.resolve ( "home/abv/ABCConverter.log" ) );
    }

    @Test
    void usageOnWrongNumberOfArguments() throws Exception
    {
        // Two arguments instead of the ten expected, so the jar prints usage and exits with 1.
        Run oRun = fnoRun ( "-inputFilePath", "book.abc" );
        assertEquals ( 1, oRun.iStatus );
        assertTrue ( oRun.sOutput.contains ( "-inputFilePath <input file path> -inputFileType <input file type>" ), oRun.sOutput );
        assertTrue ( oRun.sOutput.contains ( "-inputFilePath:\tkey of the input file path" ), oRun.sOutput );

        // A jar in a folder whose name its URL escapes still finds itself to extract the library.
        Path oDir = Files.createDirectories ( oTemp.resolve ( "jar [1]" ) );
        sJar = Files.copy ( Path.of ( sJar ), oDir.resolve ( "ABCConverter.jar" ) ).toString();
        // With no arguments at all, the copied jar must still start and print usage.
        oRun = fnoRun();
        assertTrue ( oRun.sOutput.contains ( "Usage: java -jar ABCConverter.jar" ), oRun.sOutput );
    }

    @Test
    void validatorRejectsEachWrongArgument() throws Exception
    {
        Path oAbc = fnoWrite ( "book.abc", GL1010_ADDRESSES, StandardCharsets.UTF_16 );
        Path oCsv = fnoWrite ( "book.csv", "John;Smith;john@example.com\n", StandardCharsets.UTF_8 );
        Path oTxt = fnoWrite ( "book.txt", "", StandardCharsets.UTF_8 );
        Path oOut = oTemp.resolve ( "out" );
        // Each case holds input path, input type, output type, version and the single line the jar
        // must print.
        Object[][] oCases =
        {
            { oAbc, "BACKUP", "IMPORT", "GL1030", "The version is not valid." },
            { oAbc, "COPY", "IMPORT", "GL1010", "The input file type or the machine type of the file is not valid." },
            { oTxt, "BACKUP", "IMPORT", "GL1010", "The input file does not match the input file type." },
            { oAbc, "EXPORT", "IMPORT", "GL1010", "The input file does not match the input file type." },
            { oCsv, "BACKUP", "IMPORT", "GL1010", "The input file does not match the input file type." },
            { oAbc, "BACKUP", "XML", "GL1010", "The output file type is not valid for this input." },
            { oCsv, "EXPORT", "RESTORE", "GL1020", "The output file type is not valid for this input." },
            { oCsv, "EXPORT", "BOTH", "GL1020", "The output file type is not valid for this input." },
            { oTemp.resolve ( "missing.abc" ), "BACKUP", "IMPORT", "GL1010", "The input file cannot be read." },
        };
        for ( Object[] oCase : oCases )
        {
            Run oRun = fnoConvert ( ( Path ) oCase[0], ( String ) oCase[1], oOut, ( String ) oCase[2], ( String ) oCase[3] );
            assertEquals ( 1, oRun.iStatus, oRun.sOutput );
            assertEquals ( oCase[4] + "\n", oRun.sOutput );
            // Checks only the end of the log: the message, tab-separated, followed by FAILURE for
            // this run.
            assertTrue ( fnsLog().endsWith ( "\t" + oCase[4] + "\tFAILURE\n" ), fnsLog() );
        }
        // No rejected case may leave any file in the output folder.
        assertEquals ( 0, oOut.toFile().list().length );
    }

    @Test
    void gl1010BackupToImport() throws Exception
    {
        // A bare output dir name: the target folder of the project root that the runs start from.
        Path oOut = Path.of ( "target" );
        // Lowercase type names are accepted. The relative "target" is resolved by the child
        // against the shared working directory.
        Run oRun = fnoConvert ( fnoWrite ( "book.abc", GL1010_ADDRESSES, StandardCharsets.UTF_16 ), "backup", oOut, "import", "GL1010" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        Path oCsv = fnoOutput ( oOut, "Import_" );
        // Import CSVs for GL1010 and GL1020 are read as UTF-16LE; the J variants are read as
        // UTF-8.
        List<Map<String, String>> oRows = fnoReadCsv ( oCsv, StandardCharsets.UTF_16LE );
        // Deleted so the later fnoOutput over "target" in another test finds exactly one Import_
        // file.
        Files.delete ( oCsv );
        assertEquals ( List.of (
            fnoRow ( "Last Name", "Smith", "First Name", "John", "E-mail Address", "john@example.com", "Fax Number", "0311112222", "Company", "Acme", "Department", "R&D" ),
            fnoRow ( "Last Name", "Tanaka", "First Name", "Hana", "E-mail Address", "", "Fax Number", "0322223333", "Company", "Beta", "Department", "Dev" ),
            fnoRow ( "Last Name", "Lee", "First Name", "Kim", "E-mail Address", "kim@example.com", "Fax Number", "", "Company", "Gamma", "Department", "Ops" ),
            fnoRow ( "Last Name", "Park", "First Name", "Min", "E-mail Address", "", "Fax Number", "", "Company", "Delta", "Department", "HR" ) ),
            oRows );
        // The whole log must be one line: a field ending in a 20xx year, code 0000, the message
        // and SUCCESS.
        assertTrue ( fnsLog().matches ( "[^\t]+ 20\\d\\d\t0000\tThe file was converted.\tSUCCESS\n" ), fnsLog() );
        assertTrue ( !oTemp.resolve ( "home/abc/temp" ).toFile().exists() );
    }

    @Test
    void gl1010JExportToImport() throws Exception
    {
        Path oOut = oTemp.resolve ( "out" );
        // Comma-separated first, last, e-mail; the fourth field on Hana's line is expected to be
        // dropped.
        Path oCsv = fnoWrite ( "book.csv", "John,Smith,john@example.com\nHana,Tanaka,hana@example.com,extra\n", StandardCharsets.UTF_8 );
        Run oRun = fnoConvert ( oCsv, "EXPORT", oOut, "IMPORT", "GL1010J" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        assertEquals ( List.of (
            fnoRow ( "First Name", "John", "Last Name", "Smith", "E-mail Address", "john@example.com" ),
            fnoRow ( "First Name", "Hana", "Last Name", "Tanaka", "E-mail Address", "hana@example.com" ) ),
            fnoReadCsv ( fnoOutput ( oOut, "Import_" ), StandardCharsets.UTF_8 ) );
        assertTrue ( fnsLog().endsWith ( "\tSUCCESS\n" ), fnsLog() );
    }

    @Test
    void gl1020BackupToImport() throws Exception
    {
        Path oOut = oTemp.resolve ( "out" );
        Run oRun = fnoConvert ( fnoWrite ( "book.abc", GL1020_ADDRESSES, StandardCharsets.UTF_8 ), "BACKUP", oOut, "IMPORT", "GL1020" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        // Only the first of the three rows is compared in full; the count confirms that no row is
        // lost or added.
        List<Map<String, String>> oRows = fnoReadCsv ( fnoOutput ( oOut, "Import_" ), StandardCharsets.UTF_16LE );
        assertEquals ( 3, oRows.size() );
        assertEquals ( fnoRow ( "Last Name", "Smith", "First Name", "John", "E-mail Address", "john@example.com", "Fax Number", "0311112222", "Company", "Acme", "Department", "Sales" ),
                       oRows.get ( 0 ) );
        assertTrue ( fnsLog().endsWith ( "\tSUCCESS\n" ), fnsLog() );
    }

    @Test
    void gl1020ExportToImportSkipsTheHeaderAndReadsEuColumns() throws Exception
    {
        // The GL1020J input is semicolon-separated with e-mail, kind, first and last, and its
        // header line must not become a row.
        Path oJ = fnoWrite ( "j.csv", "E-mail;Kind;First;Last\njohn@example.com;x;John;Smith\n", StandardCharsets.UTF_8 );
        // The GL1020EU input is tab-separated with e-mail, first and last, and its output is read
        // as UTF-16LE.
        Path oEu = fnoWrite ( "eu.csv", "E-mail\tFirst\tLast\njohn@example.com\tJohn\tSmith\n", StandardCharsets.UTF_8 );
        Map<String, String> oJohn = fnoRow ( "First Name", "John", "Last Name", "Smith", "E-mail Address", "john@example.com" );

        // A bare output dir name, as in gl1010BackupToImport.
        assertEquals ( 0, fnoConvert ( oJ, "EXPORT", Path.of ( "target" ), "IMPORT", "GL1020J" ).iStatus );
        Path oCsv = fnoOutput ( Path.of ( "target" ), "Import_" );
        List<Map<String, String>> oRows = fnoReadCsv ( oCsv, StandardCharsets.UTF_8 );
        Files.delete ( oCsv );
        assertEquals ( List.of ( oJohn ), oRows );
        assertEquals ( 0, fnoConvert ( oEu, "EXPORT", oTemp.resolve ( "eu" ), "IMPORT", "GL1020EU" ).iStatus );
        assertEquals ( List.of ( oJohn ), fnoReadCsv ( fnoOutput ( oTemp.resolve ( "eu" ), "Import_" ), StandardCharsets.UTF_16LE ) );
    }

    /**
     * The records of each section of a RESTORE file, element to value, after checking that the
     * header's size and checksum are those of the bytes after the header, as they stand in the file.
     */
    static Map<String, List<Map<String, String>>> fnoReadRestore ( Path oFile ) throws Exception
    {
        byte[] oBytes = Files.readAllBytes ( oFile );
        // The file is treated as two bytes per character. The body starts right after
        // "</HEADER>\n\t", which is 11 characters. If the marker is at character 100, the body
        // starts at byte 2 × 111 = 222.
        int iBody = 2 * ( new String ( oBytes, StandardCharsets.UTF_16LE ).indexOf ( "</HEADER>\n\t" ) + 11 );
        CRC32 oCrc = new CRC32();
        // The checksum covers only the bytes from the body offset to the end of the file.
        oCrc.update ( oBytes, iBody, oBytes.length - iBody );
        Document oDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse ( oFile.toFile() );
        // FILESIZE must equal the body's byte count in decimal.
        assertEquals ( String.valueOf ( oBytes.length - iBody ), oDoc.getElementsByTagName ( "FILESIZE" ).item ( 0 ).getTextContent().trim() );
        // Long.toHexString gives lowercase hex without leading zeros, so the header must use the
        // same form.
        assertEquals ( Long.toHexString ( oCrc.getValue() ), oDoc.getElementsByTagName ( "CHECKSUM" ).item ( 0 ).getTextContent().trim() );
        Map<String, List<Map<String, String>>> oSections = new LinkedHashMap<>();
        for ( String sSection : List.of ( "ADDRESSLIST", "GROUPLIST", "GROUPADDRESSLIST" ) )
        {
            List<Map<String, String>> oRecords = new ArrayList<>();
            Element oList = ( Element ) oDoc.getElementsByTagName ( sSection ).item ( 0 );
            // Walks child nodes directly and keeps only elements, skipping the whitespace text
            // between records.
            for ( Node oRecord = oList.getFirstChild(); oRecord != null; oRecord = oRecord.getNextSibling() )
            {
                if ( oRecord instanceof Element )
                {
                    Map<String, String> oValues = new LinkedHashMap<>();
                    for ( Node oField = oRecord.getFirstChild(); oField != null; oField = oField.getNextSibling() )
                    {
                        if ( oField instanceof Element )
                        {
                            // Trimmed so indentation inside an element does not count as part of
                            // its value.
                            oValues.put ( oField.getNodeName(), oField.getTextContent().trim() );
                        }
                    }
                    oRecords.add ( oValues );
                }
            }
            oSections.put ( sSection, oRecords );
        }
        return oSections;
    }

    static Map<String, String> fnoGroupAddress ( String sGroupId, String sAddressId, String sSetId, String sType )
    {
        return fnoRow ( "GROUPID", sGroupId, "ADDRESSID", sAddressId, "GRPSETID", sSetId, "ADDRESSTYPE", sType );
    }

    @Test
    void gl1010BackupToRestore() throws Exception
    {
        Path oOut = oTemp.resolve ( "out" );
        // An intermediate file left by a failed run is not counted in FILESIZE.
        Files.writeString ( Files.createDirectories ( oOut ).resolve ( "Restore.tbf" ), "left" );
        Run oRun = fnoConvert ( fnoWrite ( "book.abc", GL1010_BACKUP, StandardCharsets.UTF_16 ), "BACKUP", oOut, "RESTORE", "GL1010" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        Map<String, List<Map<String, String>>> oRestore = fnoReadRestore ( fnoOutput ( oOut, "Restore_" ) );

        List<Map<String, String>> oAddresses = oRestore.get ( "ADDRESSLIST" );
        assertEquals ( 4, oAddresses.size() );
        assertEquals ( fnoRow ( "ADDRESSID", "1", "LASTNAME", "Smith", "FIRSTNAME", "John", "READINGOFNAME", "smith",
                                "EMAILADDRESS", "john@example.com", "FAXNUMBER", "0311112222", "TELNUMBER", "0311113333",
                                "COMPANY", "Acme", "DEPARTMENT", "R&D", "DEFAULTSCANMODE", "1", "DEFAULTPAPERSIZE", "2",
                                "DEFAULTCOMPRESSION", "3", "MEMO", "memo", "DATECREATED", "0", "DATELASTMODIFIED", "20260101" ),
                       oAddresses.get ( 0 ) );
        // The Lee row, third in the input with id 5, is expected to get ADDRESSID 3.
        assertEquals ( "3", oAddresses.get ( 2 ).get ( "ADDRESSID" ) );
        // The empty group is left out, and the display ids follow the group lines.
        assertEquals ( List.of ( fnoRow ( "GROUPID", "1", "GROUPNAME", "Friends", "MAXNUMOFADDRESS", "3" ),
                                 fnoRow ( "GROUPID", "3", "GROUPNAME", "Work", "MAXNUMOFADDRESS", "1" ) ),
                       oRestore.get ( "GROUPLIST" ) );
        // An address with e-mail and fax is written once for each, one with neither not at all;
        // ids are the copier's.
        assertEquals ( List.of ( fnoGroupAddress ( "1", "1", "1", "1" ), fnoGroupAddress ( "1", "1", "1", "2" ),
                                 fnoGroupAddress ( "1", "3", "2", "2" ), fnoGroupAddress ( "3", "2", "3", "1" ) ),
                       oRestore.get ( "GROUPADDRESSLIST" ) );
    }

    @Test
    void gl1020BackupToRestore() throws Exception
    {
        Path oOut = oTemp.resolve ( "out" );
        // A GL1020 backup run with the GL1020EU version still produces RESTORE output.
        Run oRun = fnoConvert ( fnoWrite ( "book.abc", GL1020_BACKUP, StandardCharsets.UTF_8 ), "BACKUP", oOut, "RESTORE", "GL1020EU" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        Map<String, List<Map<String, String>>> oRestore = fnoReadRestore ( fnoOutput ( oOut, "Restore_" ) );

        List<Map<String, String>> oAddresses = oRestore.get ( "ADDRESSLIST" );
        assertEquals ( 3, oAddresses.size() );
        // Hana's DATECREATED comes from the second-last input column, not 0 as for GL1010.
        assertEquals ( List.of ( "2", "Hana", "Tanaka", "20260101" ), List.of ( oAddresses.get ( 1 ).get ( "ADDRESSID" ),
                       oAddresses.get ( 1 ).get ( "FIRSTNAME" ), oAddresses.get ( 1 ).get ( "LASTNAME" ), oAddresses.get ( 1 ).get ( "DATECREATED" ) ) );
        assertEquals ( List.of ( fnoRow ( "GROUPID", "1", "GROUPNAME", "Friends", "MAXNUMOFADDRESS", "1" ),
                                 fnoRow ( "GROUPID", "2", "GROUPNAME", "Work", "MAXNUMOFADDRESS", "2" ) ),
                       oRestore.get ( "GROUPLIST" ) );
        assertEquals ( List.of ( fnoGroupAddress ( "1", "3", "1", "2" ), fnoGroupAddress ( "2", "2", "2", "1" ),
                                 fnoGroupAddress ( "2", "2", "2", "2" ) ),
                       oRestore.get ( "GROUPADDRESSLIST" ) );
    }

    @Test
    void bothWritesRestoreAndImport() throws Exception
    {
        Path oOut = oTemp.resolve ( "out" );
        // With BOTH, one run writes both files; the Import_ CSV for GL1010J is UTF-8.
        Run oRun = fnoConvert ( fnoWrite ( "book.abc", GL1010_BACKUP, StandardCharsets.UTF_16 ), "BACKUP", oOut, "BOTH", "GL1010J" );
        assertEquals ( 0, oRun.iStatus, oRun.sOutput );
        // Four group entries, as traced for GL1010_BACKUP: two for Smith, one for Lee, one for
        // Tanaka.
        assertEquals ( 4, fnoReadRestore ( fnoOutput ( oOut, "Restore_" ) ).get ( "GROUPADDRESSLIST" ).size() );
        assertEquals ( 4, fnoReadCsv ( fnoOutput ( oOut, "Import_" ), StandardCharsets.UTF_8 ).size() );
    }

    @Test
    void emptyBackupsToBoth() throws Exception
    {
        // Every section is opened and closed with no rows between.
        String sSections = "<ADDRESS\n<END>\n<GROUP\n<END>\n<GROUPADDRESS\n<END>\n";
        Path oGL1010 = fnoWrite ( "gl1010.abc", "<GL-1010 V11>\n" + sSections, StandardCharsets.UTF_16 );
        Path oGL1020 = fnoWrite ( "gl1020.abc", "GL-1020 V10>\n" + sSections, StandardCharsets.UTF_8 );
        for ( Path oInput : List.of ( oGL1010, oGL1020 ) )
        {
            Path oOut = oTemp.resolve ( "out" + oInput.getFileName() );
            // The version is chosen by path identity, which works because the loop iterates over
            // these same two objects.
            Run oRun = fnoConvert ( oInput, "BACKUP", oOut, "BOTH", oInput == oGL1010 ? "GL1010" : "GL1020" );
            assertEquals ( 0, oRun.iStatus, oRun.sOutput );
            for ( List<Map<String, String>> oRecords : fnoReadRestore ( fnoOutput ( oOut, "Restore_" ) ).values() )
            {
                // All three RESTORE sections must be present and empty, and the header checks in
                // fnoReadRestore still pass.
                assertEquals ( 0, oRecords.size() );
            }
            // The import CSV must hold a header line and nothing else.
            assertEquals ( 0, fnoReadCsv ( fnoOutput ( oOut, "Import_" ), StandardCharsets.UTF_16LE ).size() );
        }
    }
}
