package ttec.abc.src;

import java.io.InputStream;
import java.util.Properties;

/**  The <code>ConfigProperties</code> class is used 
     to load the config.properties file and to read property values from it.
*/
public class ConfigProperties{
    /** An object of class <code>Properties</code> to handle the config.properties file
    */
   private Properties properties; 
   private static ConfigProperties aFactorySingleton;
   String sErrorMsg = null;

    /**
    * The constructor <code>ConfigProperties</code> loads the config.properties file.
    * If it cannot be loaded, error message with error code 0108 is printed and the program exits.
    */

    private ConfigProperties() {
        
      // Set first, so that the ABCLog the failure path creates finds this instance instead of
      // creating another one.
      aFactorySingleton = this;
      // The file is read from the classpath. A missing resource or a load error logs 0108 and
      // exits with status 1.
      try{
        properties = new Properties();
      String sPropFile = "ttec/abc/comn/config.properties";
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
    * The static method <code>fnoGetFactory</code> creates an object of class <code>ConfigProperties</code>.
    */    
   public static ConfigProperties fnoGetFactory(){
      // Lazily creates one instance, shared by every caller.
      try{
          if(aFactorySingleton == null){
               aFactorySingleton = new ConfigProperties();
          }
        }
      catch(RuntimeException ex){
		ABCLog ObjlogFile = ABCLog.fnoGetFactory(); 
             	ObjlogFile.fnsLogMessage("0108");
            }
         return aFactorySingleton;
   }

    /**
    * The method <code>fnsGetPropertyValue</code> returns the property value corresponding to the property name.
    * It takes a property name as input.
    * In case an exception occurs, error message with error code 0109 is printed.
    */    
   public String fnsGetPropertyValue(String sPropertyName){
      // A name that is not in the file returns null rather than exiting. Callers must allow for
      // null.
      String sPropertyValue=null;
        try{
                    sPropertyValue= properties.getProperty(sPropertyName);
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
