package ttec.abc.src;

import java.io.InputStream;
import java.util.Properties;

/** The <code>StringConstants</code> class is used 
     to load the XMLStringConstants.properties file and to read string values from it.
*/
public class StringConstants{
    /** An object of class <code>Properties</code> to handle the XMLStringConstants.properties file
    */
   private Properties properties; 
   private static StringConstants aFactorySingleton;
   String sErrorMsg = null;

    /**
    * The constructor <code>StringConstants</code> loads the XMLStringConstants.properties file.
    * If it cannot be loaded, error message with error code 0108 is printed and the program exits.
    */

    private StringConstants() {
		
      // The file is read from the classpath. A missing resource or a load error logs 0108 and
      // exits with status 1.
      try{
        properties = new Properties();
     		String sPropFile = "ttec/abc/comn/XMLStringConstants.properties";
           	InputStream oInputstream = getClass().getClassLoader().getResourceAsStream(sPropFile);
                properties.load(oInputstream);
                oInputstream.close();
       }
       catch(Exception ex) {
        		ABCLog ObjlogFile = ABCLog.fnoGetFactory(); 
    		sErrorMsg = ObjlogFile.fnsLogMessage("0108");
    		System.out.println(sErrorMsg);
                System.exit(1);
       }

    }

    /**
    *The static method <code>fnoGetFactory</code> creates an object of class <code>StringConstants</code>.
    */    
   public static StringConstants fnoGetFactory(){
	   
      // Lazily creates one instance, shared by every caller.
      try{
          if(aFactorySingleton == null){
               aFactorySingleton = new StringConstants();
          }
        }
      catch(RuntimeException ex){
		ABCLog ObjlogFile = ABCLog.fnoGetFactory(); 
            	ObjlogFile.fnsLogMessage("0108");
      }
         return aFactorySingleton;
   }

    /**
    * Returns the string value for the given property name; on error, message 0109 is printed and the program exits.
    */    
   public String fnsGetPropertyValue(String sPropertyName){
        // A name that is not in the file returns null. In main, arg[i].equals(null) is false, so
        // an option whose key is missing from the file never matches.
        String sPropertyValue = null;
        try
        {
        	sPropertyValue = properties.getProperty(sPropertyName);
        }
        catch(Exception ex)
        {
    		ABCLog ObjlogFile = ABCLog.fnoGetFactory(); 
    		sErrorMsg = ObjlogFile.fnsLogMessage("0109");
    		System.out.println(sErrorMsg);
                System.exit(1);
        }
        return sPropertyValue;
   }
   
}
