/*
 * Shared string constants: version names and input and output kinds, which the converter and
 * factory compare ignoring case. Also the tab and newline separators used by the log, plus markup
 * pieces and encoding names.
 */
package ttec.abc.src;

public interface FileConstants {
    String GROUPADDRESS = "GROUPADDRESS";
    String ENCODINGTYPE = "UTF-16";
    String ENCODINGTYPE8 = "UTF-8";
    String OPENSTART = "<";
    String OPENEND = ">";
    String TAGEND = "</";
    String ADDRESS = "ADDRESS";
    String END = "END";
    String GL1010 = "GL1010";
    String GL1010J = "GL1010J";
    String GL1020 = "GL1020";
    String GL1020J = "GL1020J";
    String GL1020EU = "GL1020EU";
    String GROUP = "GROUP";    	
    char INDENT = '\t';
    String EXPORT = "EXPORT";
    String RESTORE = "RESTORE";
    String IMPORT = "IMPORT";
    String BACKUP = "BACKUP";
    String BOTH = "BOTH";
    String CSV = "csv";
    String ABC = "abc";
    String TAB = "\t";
    String NEWLINE = "\n";
    

}
