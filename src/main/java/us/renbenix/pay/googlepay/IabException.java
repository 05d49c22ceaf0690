/*
 * A checked exception that carries an IabResult. Every constructor leads to the (IabResult,
 * Exception) one, which uses the result's message as the exception message and keeps the result
 * for getResult.
 */
package us.renbenix.pay.googlepay;

public class IabException extends Exception {
    IabResult mResult;
    
    public IabException( IabResult result) {
    	this( result, (Exception) null);
    }
    
    public IabException(int response, String message) {
    	this( new IabResult(response, message) );
    }
    
    public IabException(IabResult result, Exception cause) {
    	super(result.getMessage(), cause);
    	mResult = result;
    }
    
    public IabException(int response, String message, Exception cause) {
    	this( new IabResult(response, message), cause);
    }
    
    public IabResult getResult() { return mResult; }
}
