package com.garlevel.formApplet.wsclient;

import com.garlevel.formApplet.ngfrmbld;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class is the central class to manage all web services invocation.
 */
public class WSManager
{
    /**
     * Created lazily under the class lock in getManager.
     */
    private static WSManager _objManagerIns;

    private HashMap _hmRegWServices = new HashMap();

    private WSCommandReader _objReader = new WSCommandReader();

    /**
     * Creates a new instance of the WSManager.
     */
    private WSManager()
    {
    }

    /**
     * Grants singleton access to the WSManager class.
     * @return single instance of the WSManager class.
     */
    public synchronized static WSManager getManager()
    {
        if(_objManagerIns == null)
            _objManagerIns = new WSManager();
        return _objManagerIns;
    }

    /**
     * Registers a service for the specified event.
     * The service has a set of operations to invoke.
     * If more than one service is registered for an event, these operations are executed in the order as specified.
     * @param pEvent - the event for which the service is registered.
     * @param pCMDString - the XML String containing metadata information of the service.
     */
    public void registerService(String pEvent, String pCMDString)
    {
        Service[] objSrvs = _objReader.readServiceInfo(pCMDString);
        if (objSrvs == null)
            return;
        // Keys are upper-cased with a fixed locale, so lookups ignore case the same way under
        // every default locale. Re-registering an event replaces its services, and a failed read
        // leaves the old ones in place.
        _hmRegWServices.put(pEvent.toUpperCase(Locale.ENGLISH), objSrvs);
    }

    /**
     * Executes all services registed for the specified event.
     * @param pEvent - the event for which services has to be executed.
     * @param pNgfInstance - The runtime form object to access/manipulate control and e-form variables.
     */
    public void executeWebService(String pEvent, ngfrmbld pNgfInstance)
    {
        Service[] objSrvs = (Service[])_hmRegWServices.get(pEvent.toUpperCase(Locale.ENGLISH));
        if(objSrvs == null)
            return;
        // Services run one after another on the calling thread, in the order they were read.
        for(int iSrvCount = 0; iSrvCount < objSrvs.length; iSrvCount++)
        {
            executeWebService(pEvent, objSrvs[iSrvCount], pNgfInstance);
        }
    }

    /**
     * Executes the speciofied service for the specified event.
     * @param pEvent - the event for which services has to be executed.
     * @param pService - the name of the service which has to execute.
     * @param pOprn - the name of the operation of the servie which has to execute.
     * @param pNgfInstance - The runtime form object to access/manipulate control and e-form variables.
     */
    public void executeWebService(String pEvent, String pService, String pOprn, ngfrmbld pNgfInstance)
    {
        Service[] objSrvs = (Service[])_hmRegWServices.get(pEvent.toUpperCase(Locale.ENGLISH));
        if(objSrvs == null)
            return;
        for(int iSrvCount = 0; iSrvCount < objSrvs.length; iSrvCount++)
        {
            // Only the first service matching both name and operation runs, and the match is
            // case-sensitive.
            if(objSrvs[iSrvCount].getName().equals(pService) && objSrvs[iSrvCount].getOperation().equals(pOprn))
            {
                executeWebService(pEvent, objSrvs[iSrvCount], pNgfInstance);
                return;
            }
        }
    }

    private void executeWebService(String pEvent, Service pWSService, ngfrmbld pNgfInstance)
    {
        // pEvent must hold the control and the event separated by the last dot: "txtAmt.onchange"
        // gives control "txtAmt" and event "onchange". Without a dot, substring(0, -1) throws.
        int iIndex = pEvent.lastIndexOf('.');
        String strEventName = pEvent.substring(iIndex + 1);
        String strControlName = pEvent.substring(0, iIndex);

        // A false result skips this service.
        if(pNgfInstance.getNgfUserObject().beginWebserviceExecution(strControlName, strEventName, pWSService.getName(), pWSService.getOperation()))
        {
            try
            {
                // UTF-8 is always available in Java, so the catch below is not expected to run.
                String strUrl = pNgfInstance.getServerPath() + "/servlet/NGWSServlet?Service=" + URLEncoder.encode(pWSService.getName(), "UTF-8");
                // Must come before getInputXml, which reads the form through it.
                pWSService.setFormObject(pNgfInstance);
                String strOutXml = pNgfInstance.ExecuteQuery(strUrl, pWSService.getInputXml());
                // An empty response leaves all controls unchanged, including the fault control.
                if(strOutXml == null || strOutXml.trim().length() == 0)
                    return;
                pWSService.setOutputXml(strOutXml);
            }
            catch(UnsupportedEncodingException ex)
            {
                ex.printStackTrace();
            }
        }
    }//executeWebService
}
