/*
 * Command-line entry point that checks five key/value arguments and runs an external expand
 * utility on the input file into a temp folder under the user's home. It then hands the expanded
 * file to one or two parsers from ParserFactory and deletes the expanded file afterwards. The
 * calls run in a fixed order: construct the converter, read and validate arguments, check the
 * input file, prepare the temp folder, load the utility path, expand, parse, clean up. The config
 * and log singletons are held in static fields, and the utility path is held in sExpandPath. Error
 * paths print a log message and end the process with status 1.
 */
package ttec.abc.src;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * this class is used to parse input arguments
 */
public class ABCConverter
{

    /**
     * Path of the external expand utility, read from config key EXP_ABC_UTILITY by
     * fnnLoadProperties. It stays empty until that call and becomes the first element of the
     * command passed to exec, so the load must come first.
     */
    String sExpandPath = "";
    /**
     * Set by the constructor and read by fnnLoadProperties, so that method needs an instance to
     * have been built.
     */
    static ConfigProperties oConfigProperties = null;
    private static ABCLog abclog;

    /**
     * This is the constructor of the class it only gets called once.
     * All the initialization related code goes here.
     */
    ABCConverter()
    {
        // ZipExtractor.fnnExtract runs before the config and log singletons are fetched, and
        // before any argument is looked at.
        ZipExtractor.fnnExtract();
        oConfigProperties = ConfigProperties.fnoGetFactory();
        abclog = ABCLog.fnoGetFactory();

    }

    /** this is the main method of the <code>ABCConverter</code> class which calls
     the respective classes to convert the input file.
     */
    public static void main ( String arg[] ) throws IOException
    {

        String sInputFilePath = null;
        String sInputFileType = null;
        String sOutputDir = null;
        String sOutputFileType = null;
        String sVersion = null;
        String sLine;
        // Building the converter here runs the constructor's setup even when the arguments later
        // turn out to be wrong.
        ABCConverter conv = new ABCConverter();
        StringConstants oStringconst = StringConstants.fnoGetFactory();
        // Stays 0 when this run creates the temp folder and becomes 1 when the folder already
        // existed; cleanup deletes the folder only in the 0 case.
        int dirExists = 0;

        // check for input argument length

        if ( arg.length != 10 )
        {
            // Ten arguments means five key/value pairs. fnnDispUsage ends the process, so the else
            // branch runs only with exactly ten.
            conv.fnnDispUsage();
        }
        else
        {
            //extract argument value based on key name.
            for ( int i = 0; i < 10; i += 2 )
            {
                // Keys are the StringConstants entries 0024 to 0028, compared case-sensitively on
                // even positions with the value taken from the next position. An unknown key is
                // skipped. A repeated key overwrites the earlier value and leaves another slot
                // null, which the null check below catches.
                if ( arg[i].equals ( oStringconst.fnsGetPropertyValue ( "0024" ) ) )
                {
                    sInputFilePath = arg[i + 1];
                }
                else if ( arg[i].equals ( oStringconst.fnsGetPropertyValue ( "0025" ) ) )
                {
                    sInputFileType = arg[i + 1];
                }
                else if ( arg[i].equals ( oStringconst.fnsGetPropertyValue ( "0026" ) ) )
                {
                    sOutputDir = arg[i + 1];
                }
                else if ( arg[i].equals ( oStringconst.fnsGetPropertyValue ( "0027" ) ) )
                {
                    sOutputFileType = arg[i + 1];
                }
                else if ( arg[i].equals ( oStringconst.fnsGetPropertyValue ( "0028" ) ) )
                {
                    sVersion = arg[i + 1];
                }
            }
        }
        // check for valid input arguments
        if ( sInputFilePath == null || sInputFileType == null ||  sOutputDir == null || sOutputFileType == null || sVersion == null )
        {
            // Any value still null shows the usage and exits, so the validator is never given a
            // null.
            conv.fnnDispUsage();
        }
        //    validate input arguments.
        conv.fnnCmdLinePrmValidator ( sInputFilePath, sInputFileType, sOutputDir, sOutputFileType, sVersion );

        // check input file name
        File infile = new File ( sInputFilePath );
        // isFile is false both for a missing path and for a directory; either case prints message
        // 0001 and exits.
        if ( !infile.isFile() )
        {
            sLine = abclog.fnsLogMessage ( "0001" );
            System.out.println ( sLine );
            System.exit ( 1 );
        }

        // expand the input file into the temp folder.
        String sTemplocation = "";
        String line = "";
        try
        {

            // The temp folder lives under the user's home, e.g. /home/u gives /home/u/abc/temp.
            String sUserDir = System.getProperty ( "user.home" );


            sTemplocation = sUserDir + File.separator + "abc" + File.separator + "temp";
            //check if directory structure is already there.
            File nnDir = new File ( sTemplocation );
            // mkdirs also creates a missing abc parent folder.
            if ( !nnDir.exists() )
            {
                nnDir.mkdirs();
            }
            else
            {
                // An existing folder is recorded so that cleanup leaves it in place.
                dirExists = 1;
            }
            // load property files from config file
            conv.fnnLoadProperties();


            //run the configured expand utility on the input file
            String sFilePath = "\"" + sInputFilePath + "\"";
            // The target is the StringConstants entry 0035 name inside the temp folder, wrapped in
            // double quotes and joined with "/".
            String sExpandedFilePath = "\"" + sTemplocation + "/" + oStringconst.fnsGetPropertyValue ( "0035" ) + "\"";
            String[] sCommand =
            {conv.sExpandPath, sFilePath, sExpandedFilePath};
            // The array form passes the utility path, the quoted input path and the quoted target
            // path as three separate arguments.
            Process p = Runtime.getRuntime().exec ( sCommand );
            InputStream r = p.getInputStream();
            InputStreamReader rr = new InputStreamReader ( r );
            BufferedReader ir = new BufferedReader ( rr );
            StringBuffer buffer = new StringBuffer();
            // Reading the child's standard output to end of stream keeps its output pipe from
            // filling up while the loop waits for it to finish.
            while ( ( line = ir.readLine() ) != null )
            {
                buffer.append ( line );
            }
            // A failed expand leaves no whole file to convert.
            if ( p.waitFor() != 0 )
            {
                throw new IOException();
            }
            // From here on, sTemplocation names the expanded file (StringConstants entry 0035)
            // inside the temp folder, joined with File.separator. This path goes to the parsers
            // and to the cleanup.
            sTemplocation = sTemplocation + File.separator + oStringconst.fnsGetPropertyValue ( "0035" );

        }
        catch ( FileNotFoundException ex )
        {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get message 0012 and not 0001.
            sLine = ABCLog.fnoGetFactory().fnsLogMessage ( "0012" );
            System.out.println ( sLine );
            System.exit ( 1 );
        }
        catch ( IOException ex )
        {
            // This also covers the non-zero exit status raised just above.
            sLine = ABCLog.fnoGetFactory().fnsLogMessage ( "0001" );
            System.out.println ( sLine );
            System.exit ( 1 );
        }
        catch ( Exception ex )
        {
            // Covers the other failures here, such as InterruptedException from waitFor, with
            // message 0100.
            sLine = ABCLog.fnoGetFactory().fnsLogMessage ( "0100" );
            System.out.println ( sLine );
            System.exit ( 1 );

        }

        // print input argument values
        System.out.println ( "\n Entered values are as follows \n" );
        // Values are echoed only after the expand has succeeded.
        System.out.println ( "  inputFilePath\t: " + sInputFilePath );
        System.out.println ( "  inputFileType\t: " + sInputFileType );
        System.out.println ( "  outputDir     : " + sOutputDir );
        System.out.println ( "  outputFileType: " + sOutputFileType );
        System.out.println ( "  version       : " + sVersion );


        try
        {
            // call parser factory to get the parser instance.
            if ( sOutputFileType.equalsIgnoreCase ( FileConstants.BOTH ) )
            {
                // BOTH runs two conversions over the same expanded file, RESTORE first and then
                // IMPORT, each with its own parser from the factory.
                ParserFactory.fnoGetConverter ( sTemplocation, sInputFileType, sOutputDir, FileConstants.RESTORE, sVersion ).fnnFileProcess();
                ParserFactory.fnoGetConverter ( sTemplocation, sInputFileType, sOutputDir, FileConstants.IMPORT, sVersion ).fnnFileProcess();
            }
            else
            {
                // The factory returns null for a combination it does not map, and calling
                // fnnFileProcess on null then lands in the NullPointerException handler.
                ParserFactory.fnoGetConverter ( sTemplocation, sInputFileType, sOutputDir, sOutputFileType, sVersion ).fnnFileProcess();
            }

        }
        catch ( NullPointerException npe )
        {
            // Message 0115 is printed for any NullPointerException in this block, including one
            // thrown inside a parser.
            sLine = abclog.fnsLogMessage ( "0115" );
            System.out.println ( sLine );
            System.exit ( 1 );
        }
        catch ( Exception ex )
        {
            // Other failures print only the exception's own message.
            System.out.println ( ex.getMessage() );
            System.exit ( 1 );
        }

        //Delete the temp file and the folder

        finally
        {

            // The expanded file path is the temp folder, File.separator and the 0035 name. Cutting
            // it at the last separator gives back the temp folder.
            File fExpFile = new File ( sTemplocation );
            File fTempDir = new File ( sTemplocation.substring ( 0, sTemplocation.lastIndexOf ( File.separator ) ) );
            if ( fExpFile.exists() )
            {

                // The folder is removed only after its expanded file has been deleted, and only
                // when this run created it.
                fExpFile.delete();
                //Check if the folder exists before and delete only if it already did not exist.
                if ( dirExists == 0 )
                {
                    fTempDir.delete();
                }
            }


        }
    } // end of main method

    /** this method displays the correct format of the input argument in case of invalid input arguments.
     */
    public void fnnDispUsage() throws IOException
    {

        // Help texts are read from a classpath resource; the program prints them in a fixed order
        // of keys.
        InputStream oInputstramFile = getClass().getClassLoader().getResourceAsStream ( "ttec/abc/comn/HelpStrings.properties" );
        Properties oProperties = new Properties();
        oProperties.load ( oInputstramFile );
        System.out.println ( oProperties.getProperty ( "0007" ) + oProperties.getProperty ( "0008" ) + " " +  oProperties.getProperty ( "0009" ) + " " + oProperties.getProperty ( "0001" ) + " " +  oProperties.getProperty ( "0010" ) + " " + oProperties.getProperty ( "0002" ) + " " +  oProperties.getProperty ( "0011" ) + " " + oProperties.getProperty ( "0003" ) + " " +  oProperties.getProperty ( "0012" ) + " " + oProperties.getProperty ( "0004" ) + " " +  oProperties.getProperty ( "0013" ) + " " + oProperties.getProperty ( "0005" ) +  oProperties.getProperty ( "0007" ) );
        System.out.println (  oProperties.getProperty ( "0006" ) + " " + ":" + oProperties.getProperty ( "0007" )  );
        System.out.println (  oProperties.getProperty ( "0009" ) + ":" + oProperties.getProperty ( "0014" )  );
        System.out.println (  oProperties.getProperty ( "0001" ) + ":" + oProperties.getProperty ( "0015" )  );
        System.out.println (  oProperties.getProperty ( "0010" ) + ":" + oProperties.getProperty ( "0016" )  );
        System.out.println (  oProperties.getProperty ( "0002" ) + ":" + oProperties.getProperty ( "0017" )  );
        System.out.println (  oProperties.getProperty ( "0011" ) + ":" + oProperties.getProperty ( "0018" )  );
        System.out.println (  oProperties.getProperty ( "0003" ) + " " + ":" + oProperties.getProperty ( "0019" )  );
        System.out.println (  oProperties.getProperty ( "0012" ) + ":" + oProperties.getProperty ( "0020" )  );
        System.out.println (  oProperties.getProperty ( "0004" ) + ":" + oProperties.getProperty ( "0021" )  );
        System.out.println (  oProperties.getProperty ( "0013" ) + ":" + oProperties.getProperty ( "0022" )  );
        System.out.println (  oProperties.getProperty ( "0005" ) + ":" + oProperties.getProperty ( "0023" )  );
        System.out.println (  oProperties.getProperty ( "0036" ) );
        // Callers depend on this never returning: main and the validator go on as if the arguments
        // were present.
        System.exit ( 1 );  // if the arguments are not correctly specified, the usage information is printed and program is closed
    } // end of fnnDispUsage

    /** this method checks the validity of input arguments based on input file and output file types.
     */
    public void fnnCmdLinePrmValidator ( String p_sInputFilePath, String p_sInputFileType,
                                         String p_sOutputDir, String p_sOutputFileType, String p_sVersion )
    {
        // Each failed check prints a log message and exits, so the first failing check in this
        // order decides the message.
        ABCLog oLog = ABCLog.fnoGetFactory();
        String sLineDetail;
        // The version must match one of five names, ignoring case; otherwise message 0002.
        if ( !p_sVersion.equalsIgnoreCase ( FileConstants.GL1010 ) && !p_sVersion.equalsIgnoreCase ( FileConstants.GL1020 ) && !p_sVersion.equalsIgnoreCase ( FileConstants.GL1020J ) && !p_sVersion.equalsIgnoreCase ( FileConstants.GL1010J ) && !p_sVersion.equalsIgnoreCase ( FileConstants.GL1020EU ) )
        {
            sLineDetail = oLog.fnsLogMessage ( "0002" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }
        // The input type must be BACKUP or EXPORT, ignoring case; otherwise message 0003.
        if ( !p_sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) && !p_sInputFileType.equalsIgnoreCase ( FileConstants.EXPORT ) )
        {
            sLineDetail = oLog.fnsLogMessage ( "0003" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }

        // The extension test is case-sensitive, so "data.ABC" fails here with 0004.
        if ( !p_sInputFilePath.endsWith ( ".abc" ) && !p_sInputFilePath.endsWith ( ".csv" ) )
        {


            sLineDetail = oLog.fnsLogMessage ( "0004" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }

        // The output type must be RESTORE, IMPORT or BOTH; otherwise message 0005.
        if ( !p_sOutputFileType.equalsIgnoreCase ( FileConstants.RESTORE ) && !p_sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) && !p_sOutputFileType.equalsIgnoreCase ( FileConstants.BOTH ) )
        {

            sLineDetail = oLog.fnsLogMessage ( "0005" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }

        // From here the checks tie the extension and the types together: .abc goes with BACKUP,
        // and .csv goes with EXPORT and IMPORT.
        if ( p_sInputFilePath.endsWith ( ".abc" ) && !p_sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) )
        {
            sLineDetail = oLog.fnsLogMessage ( "0004" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }
        // Example: "x.csv", EXPORT, BOTH passes the checks above and stops here with 0005.
        if ( p_sInputFilePath.endsWith ( ".csv" ) )
        {
            if ( !p_sInputFileType.equalsIgnoreCase ( FileConstants.EXPORT ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0004" );
                System.out.println ( sLineDetail );
                System.exit ( 1 );
            }
            else if ( !p_sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0005" );
                System.out.println ( sLineDetail );
                System.exit ( 1 );
            }
        }
        // Reverse direction: BACKUP requires an .abc path.
        if ( p_sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) && !p_sInputFilePath.endsWith ( ".abc" ) )
        {
            sLineDetail = oLog.fnsLogMessage ( "0004" );
            System.out.println ( sLineDetail );
            System.exit ( 1 );
        }
        // EXPORT requires a .csv path and the IMPORT output type.
        if ( p_sInputFileType.equalsIgnoreCase ( FileConstants.EXPORT ) )
        {
            if ( !p_sInputFilePath.endsWith ( ".csv" ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0004" );
                System.out.println ( sLineDetail );
                System.exit ( 1 );
            }


            else if ( !p_sOutputFileType.equalsIgnoreCase ( FileConstants.IMPORT ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0005" );
                System.out.println ( sLineDetail );
                System.exit ( 1 );
            }
        }
        // RESTORE and BOTH both need a restore pass, so they require an .abc file of type BACKUP.
        if ( p_sOutputFileType.equalsIgnoreCase ( FileConstants.RESTORE ) || p_sOutputFileType.equalsIgnoreCase ( FileConstants.BOTH ) )
        {
            if ( !p_sInputFilePath.endsWith ( ".abc" ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0004" );
                System.out.println ( sLineDetail );
                System.exit ( 1 );
            }
            else if ( !p_sInputFileType.equalsIgnoreCase ( FileConstants.BACKUP ) )
            {
                sLineDetail = oLog.fnsLogMessage ( "0003" );
                System.out.println ( sLineDetail + 7868 );
                System.exit ( 1 );
            }

        }


    } // end of fnnCmdLinePrmValidator

    /**
     * Fills sExpandPath from config. Any exception, such as a config instance that was never set,
     * prints message 0100 with the exception text and exits.
     */
    public void fnnLoadProperties()
    {
        try
        {
            sExpandPath = oConfigProperties.fnsGetPropertyValue (  "EXP_ABC_UTILITY" );
        }
        catch ( Exception Ex )
        {
            String sLine = ABCLog.fnoGetFactory().fnsLogMessage ( "0100" );
            System.out.println ( sLine + " " + Ex.toString() );
            System.exit ( 1 );

        }
    }

}
