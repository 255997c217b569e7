package com.garlevel.formApplet.wsclient;

import com.garlevel.formApplet.ngfrmbld;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Nodes;

/**
 * This class represents the metadata of a Web Service to invoke.
 * The service can be of single or multiple operation type. The service publishes WSDL by which the invoker invokes the service. The service port may also need to be initialized to invoke an operation.
 * A web service operation has input and output parameters, the invoker gets data which is to be send to the operation from its parameters, later it sets data returned from the operation to them.
 */
public class Service
{
    private String _strWSDL;

    private String _strName;

    private String _strPort;

    private String _strOpr;

    private String _strInvoType;

    private boolean _bProxy;

    private int _iTimeout;

    private List _lsInParams = new ArrayList(5);

    private List _lsRetParams = new ArrayList(5);

    /**
     * Must be set through setFormObject before getInputXml or setOutputXml, because both read and
     * write the form through it.
     */
    private ngfrmbld _objFormObject;

    /**
     * Name of the control that receives fault text; a blank name means faults are not shown.
     */
    private String _strFaultControl;

    private String m_strUser;
    private String m_strPassWord;

    /**
     * Creates a new instance of the Service.
     */
    public Service()
    {
    }

    /**
     * Gets the name or location of the WSDL description document for the service.
     * @return The name of the WSDL
     */
    public String getWSDL()
    {
        return _strWSDL;
    }

    /**
     * Sets the name or location of the WSDL description document for the service.
     * @param pWSDL - the name of the WSDL.
     */
    public void setWSDL(String pWSDL)
    {
        _strWSDL = pWSDL;
    }

    /**
     * Gets the name of the service to invoke.
     * @return The name of the service.
     */
    public String getName()
    {
        return _strName;
    }

    /**
     * Sets the name of the service to invoke.
     * @param pName - the name of the service.
     */
    public void setName(String pName)
    {
        _strName = pName;
    }

    /**
     * Gets the operation to execute for the service.
     * @return The operation to execute for the service
     */
    public String getOperation()
    {
        return _strOpr;
    }

    /**
     * Sets the operation to execute for the service.
     * @param pOpr - the operation to execute for the service.
     */
    public void setOperation(String pOpr)
    {
        _strOpr = pOpr;
    }

    /**
     * Gets the port name to connect for the operation of the service.
     * @return the name of the port to connect.
     */
    public String getPort()
    {
        return _strPort;
    }

    /**
     * Sets the port name to connect for the operation of the service.
     * @param pPort - the name of the port to connect.
     */
    public void setPort(String pPort)
    {
        _strPort = pPort;
    }

    /**
     * Indicates the proxy settings specified in workflow server to be enabled or disabled for this service.
     * @return true if the settings are enabled else false.
     */
    public boolean isProxyEnabled()
    {
        return _bProxy;
    }

    /**
     * Sets the proxy settings for this service.
     * @param pProxy - true to enable or false to disable the settings.
     */
    public void setProxyEnabled(boolean pProxy)
    {
        _bProxy = pProxy;
    }

    /**
     * Gets the timeout interval for the service, the service invoker will wait for a response from the server for this amount of time before throwing exception.
     * @return The timeout interval in number of seconds.
     */
    public int getTimeout()
    {
        return _iTimeout;
    }

    /**
     * Sets the timeout interval for the service, the service invoker will wait for a response from the server for this amount of time before throwing exception.
     * @param pTimeout - The timeout interval in number of seconds.
     */
    public void setTimeout(int pTimeout)
    {
        _iTimeout = pTimeout;
    }

    /**
     * Gets the type of invocation of the operation of the service.
     *
     * The operation can be invoked in simple or multi-threaded mode.
     * Simple mode blocks other services and operations to execute until the operation returns.
     * In multi-threaded mode the operation execution is transfered to a worker thread, so other services can execute at the same time.
     *
     * @return The invocation type of the operation, possible value are S=Simple and M=Multi-Threaded.
     */
    public String getInvocationType()
    {
        return _strInvoType;
    }

    /**
     * Sets the type of invocation of the operation of the service.
     *
     * The operation can be invoked in simple or multi-threaded mode.
     * Simple mode blocks other services and operations to execute until the operation returns.
     * In multi-threaded mode the operation execution is transfered to a worker thread, so other services can execute at the same time.
     *
     * @param pInvoType - The invocation type of the operation, possible value are S=Simple and M=Multi-Threaded.
     */
    public void setInvocationType(String pInvoType)
    {
        _strInvoType = pInvoType;
    }

    /**
     * Adds the specified parameter to the list of input parameter of the service.
     * The parameter may be simple or complex.
     * @param pInput - The input parameter.
     */
    public void addInputParameter(Param pInput)
    {
        _lsInParams.add(pInput);
    }

    /**
     * Adds the specified parameter to the list of return parameter of the service.
     * The parameter may be simple or complex.
     * @param pInput - The return parameter.
     */
    public void addReturnParameter(Param pInput)
    {
        _lsRetParams.add(pInput);
    }

    /**
     * Sets the runtime form object to this object to access/manipulate control and e-form variables.
     * @param pFrmObj - The runtime form object.
     */
    public void setFormObject(ngfrmbld pFrmObj)
    {
        _objFormObject = pFrmObj;
    }

    /**
     * Gets the input XML for the service containing data to execute the operation.
     * @return The input XML for the service containing data to execute the operation.
     */
    public String getInputXml()
    {
        // Reads current form values, so the request reflects the state of the controls at the time
        // of this call.
        Element node;

        Element nodeRoot = new Element("WFInvokeWebService_Input");
        node = new Element("Option");
        node.appendChild("WFInvokeWebService");
        nodeRoot.appendChild(node);

        Element nodeWSInfo = new Element("WSInfo");
        nodeRoot.appendChild(nodeWSInfo);

        node = new Element("debug");
        node.appendChild("false");
        nodeWSInfo.appendChild(node);
        node = new Element("ProcessInstanceId");
        node.appendChild(_objFormObject.getProcessInstanceId());
        nodeWSInfo.appendChild(node);
        node = new Element("WorkitemId");
        node.appendChild(_objFormObject.getWorkItemId());
        nodeWSInfo.appendChild(node);
        node = new Element("ProcessDefId");
        node.appendChild(_objFormObject.getProcessDefId());
        nodeWSInfo.appendChild(node);
        node = new Element("ActivityId");
        node.appendChild(_objFormObject.getWFActivityId());
        nodeWSInfo.appendChild(node);
        node = new Element("ExtMethodIndex");
        nodeWSInfo.appendChild(node);

        node = new Element("ServiceName");
        node.appendChild(getName());
        nodeWSInfo.appendChild(node);
        node = new Element("MethodName");
        node.appendChild(getOperation());
        nodeWSInfo.appendChild(node);

        node = new Element("WSDLLocation");
        node.appendChild(getWSDL());
        nodeWSInfo.appendChild(node);
        node = new Element("InvocationType");
        node.appendChild(getInvocationType());
        nodeWSInfo.appendChild(node);
        node = new Element("MappingFileFlag");
        node.appendChild("N");
        nodeWSInfo.appendChild(node);

        Element nodeAppSrv = new Element("AppServerInfo");
        nodeWSInfo.appendChild(nodeAppSrv);

        node = new Element("EngineName");
        node.appendChild(_objFormObject.getWFEngineName());
        nodeAppSrv.appendChild(node);

        Element nodeProx = new Element("ProxySettings");
        nodeWSInfo.appendChild(nodeProx);
        node = new Element("ProxyEnabled");
        // Written as "true" or "false".
        node.appendChild(String.valueOf(isProxyEnabled()));
        nodeProx.appendChild(node);

        node = new Element("TimeOutInterval");
        // Written as a decimal count of seconds; for example, 30 gives "30".
        node.appendChild(String.valueOf(getTimeout()));
        nodeWSInfo.appendChild(node);

        // Both credential elements are written only when a user is set.
        if(getUser() != null)
        {
            node = new Element("BasicAuthUser");
            node.appendChild(getUser());
            nodeWSInfo.appendChild(node);
            node = new Element("BasicAuthPassword");
            node.appendChild(getPassWord());
            nodeWSInfo.appendChild(node);
        }

        Element nodeParams = new Element("InParams");
        // Input parameters are written in registration order, and each one reads its mapped
        // controls at this point.
        for(int iParamIndex = 0; iParamIndex < _lsInParams.size(); iParamIndex++)
        {
            Param objParam = (Param)_lsInParams.get(iParamIndex);
            objParam.appendParamXml(_objFormObject, nodeParams);
        }
        nodeWSInfo.appendChild(nodeParams);

        // The fault placeholders come before the return templates. Like those templates, each
        // placeholder carries its own element name as text.
        Element nodeOutParams = new Element("OutParams");
        nodeWSInfo.appendChild(nodeOutParams);
        Element nodeFaultDesc = new Element("FaultDesc");
        nodeOutParams.appendChild(nodeFaultDesc);
        Element nodeDesc = new Element("Desc");
        nodeDesc.appendChild("Desc");
        nodeFaultDesc.appendChild(nodeDesc);
        Element nodeFaultCode = new Element("FaultCode");
        nodeOutParams.appendChild(nodeFaultCode);
        Element nodeCode = new Element("Code");
        nodeCode.appendChild("Code");
        nodeFaultCode.appendChild(nodeCode);

        for(int iRetIndex = 0; iRetIndex < _lsRetParams.size(); iRetIndex++)
        {
            Param objParam = (Param)_lsRetParams.get(iRetIndex);
            objParam.appendRetXml(nodeOutParams);
        }
        return nodeRoot.toXML();
    }

    /**
     * Sets the output XML for the service containing data returned by execution of the operation.
     * @param pXml -The output XML for the service containing data returned by execution of the operation.
     */
    public void setOutputXml(String pXml)
    {
        // Expects a root element with Exception/MainCode, Exception/Description and
        // Response/Attributes beneath it.
        try
        {
            Builder builder = new nu.xom.Builder();

            Document doc = builder.build(new StringReader(pXml));
            Element nodeRoot = doc.getRootElement();
            // Both the MainCode and Maincode spellings are accepted; the second is tried only when
            // the first is absent.
            Nodes nodeMainCode = nodeRoot.query("Exception/MainCode");
            if (nodeMainCode.size() == 0)
               nodeMainCode = nodeRoot.query("Exception/Maincode");
            // A missing code node or a non-numeric code throws and ends in the catch below, which
            // writes the error text to the fault control.
            if(Integer.parseInt(nodeMainCode.get(0).getValue()) != 0)
            {
                System.out.println("Web Service Error:" + nodeRoot.query("Exception/Description").get(0).getValue());
                // On a non-zero code only the fault text is written, and return parameters are not
                // mapped.
                String strFault = ((Element)nodeRoot.query("Response/Attributes/FaultDesc").get(0)).getValue();
                setFaultDesc(strFault);
                return;
            }
            // A successful call clears any fault text left from an earlier call.
            setFaultDesc("");
            // Return parameters resolve their element names relative to Response/Attributes.
            Element nodeArrtibute = (Element)nodeRoot.query("Response/Attributes").get(0);
            for(int iRetIndex = 0; iRetIndex < _lsRetParams.size(); iRetIndex++)
            {
                Param objParam = (Param)_lsRetParams.get(iRetIndex);
                objParam.setDataInMappedControl(_objFormObject, nodeArrtibute);
            }
        }
        catch (Exception ex)
        {
         ex.printStackTrace();
         setFaultDesc(ex.toString());
        }
    }

    /**
     * Sets the control to set fault description occured during the execution of the service.
     * @param pControl -The control to set fault description.
     */
    public void setFaultControl(String pControl)
    {
        _strFaultControl = pControl;
    }

    /**
     * Gets the control to set fault description occured during the execution of the service.
     * @return The control to set fault description.
     */
    public String getFaultControl()
    {
        return _strFaultControl;
    }

    /**
     * Writes to the fault control only when one is configured.
     */
    private void setFaultDesc(String pMsg)
    {
        String strFaultControl = getFaultControl();
        if(strFaultControl != null && strFaultControl.trim().length() > 0)
        {
            _objFormObject.setNGValue(strFaultControl, pMsg);
        }
    }

    /**
     * Gets the password of the user to invoke the web service.
     * @return The password of the user to invoke the web service.
     */
    public String getPassWord()
    {
        return m_strPassWord;
    }

    /**
     * Sets the password of the user to invoke the web service.
     * @param pPassWord - The password of the user to invoke the web service.
     */
    public void setPassWord(String pPassWord)
    {
        this.m_strPassWord=pPassWord;
    }

    /**
     * Gets the name of the user to invoke the web service.
     * @return The name of the user to invoke the web service.
     */
    public String getUser()
    {
        return m_strUser;
    }

    /**
     * Sets the name of the user to invoke the web service.
     * @param pUser -The name of the user to invoke the web service.
     */
    public void setUser(String pUser)
    {
        this.m_strUser=pUser;
    }
}
