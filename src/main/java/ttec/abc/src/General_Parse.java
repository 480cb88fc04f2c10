/*
 * Abstract parser type that the factory returns and main runs.
 */
package ttec.abc.src;

public abstract class General_Parse {

    public abstract void fnnFileProcess();

}
