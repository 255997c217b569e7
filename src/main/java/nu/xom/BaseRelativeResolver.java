/*
 * Resolves each system ID against a base URL fixed at construction and returns an InputSource for
 * the absolute URL, or null when no usable URL results.
 */
package nu.xom;

import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class BaseRelativeResolver implements EntityResolver {

    
    private URL base;

    
    public BaseRelativeResolver(String base) {
        
        try {
            // A malformed base leaves the field null, so every later lookup returns null.
            this.base = new URL(base);
        }
        catch (MalformedURLException ignored) {
        }
    }

    
    public InputSource resolveEntity(String publicID, String systemID) {
               
        if (base == null) return null;
        
        try {
            URL absolute = new URL(base, systemID);
            return new InputSource(absolute.toExternalForm());
        }
        catch (MalformedURLException ex) {
            return null;
        }
        
    }

}
