/*
 * Holds the result of a plugin check: the shared VERIFIED instance reports success with an empty
 * error, and the package-private constructor builds a rejection holding its error text.
 */
package pluginManager.security;

public final class VerificationResponse {

    static VerificationResponse VERIFIED = new VerificationResponse();

    public boolean isVerified(){
        return isVerified;
    }
    
    public String getError(){
        return error;
    }

    VerificationResponse(String error){
        this.error      = error;
    }
    
    private VerificationResponse(){
        this.isVerified = true;
        this.error      = "";
    }
    
    private boolean isVerified   = false;
    private String error         = "";
}
