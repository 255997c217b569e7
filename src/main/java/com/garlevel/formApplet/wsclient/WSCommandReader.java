/*
 * Turns an XML description of web services into Service objects, each holding trees of input and
 * return Param objects. readServiceInfo copies each WS/Service element's attributes and WSDL, User
 * and PassWord children, then builds one Param per child of Parameters and Return through
 * readParam. readParam and addParameter recurse through nested elements, linking each child Param
 * to its parent. A FaultDesc child of Return names the fault control rather than becoming a
 * parameter. A parse or I/O failure is printed and returns null, as does a document with no
 * services.
 */
package com.garlevel.formApplet.wsclient;

import java.io.IOException;
import java.io.StringReader;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;

/**
 * This class is responsible to read meta-data of a set of web services from XML.
 * @see Service
 */
public class WSCommandReader
{

    /**
     * Creates a new instance of the WSCommandReader.
     */
    public WSCommandReader()
    {
    }

    /**
     * Reads the XML containing metadata information of the set of services and parses it to create objects respresenting them.
     * @param pCmdData - the XML containing metadata information
     * @return The array of registered services.
     */
    public Service[] readServiceInfo(String pCmdData)
    {
        try
        {
            Builder builder = new nu.xom.Builder();

            Document doc = builder.build(new StringReader(pCmdData));
            Nodes xList = doc.query("WS/Service");
            // WSManager.registerService checks for this null and then registers nothing for the
            // event.
            if(xList.size() == 0)
            {
                return null;
            }
            Service[] objServices = new Service[xList.size()];
            for(int i = 0; i < objServices.length; i++)
            {
                Element nodeService = (Element)xList.get(i);

                objServices[i] = new Service();
                objServices[i].setWSDL(nodeService.getFirstChildElement("WSDL").getValue());
                objServices[i].setName(nodeService.getAttributeValue("Name"));

                objServices[i].setPort(nodeService.getAttributeValue("Port"));
                objServices[i].setOperation(nodeService.getAttributeValue("Oprn"));

                // Invocation type and proxy flag are fixed here, whatever the XML holds.
                objServices[i].setInvocationType("S");

                // TOI must be present and numeric, or parseInt throws a NumberFormatException that
                // neither catch below handles, so it reaches the caller.
                objServices[i].setTimeout(Integer.parseInt(nodeService.getAttributeValue("TOI")));
                objServices[i].setProxyEnabled(false);
                Element nodeUser = nodeService.getFirstChildElement("User");
                if(nodeUser != null)
                {
                    objServices[i].setUser(nodeUser.getValue());
                    // When User is present, a PassWord sibling is required as well.
                    objServices[i].setPassWord(nodeService.getFirstChildElement("PassWord").getValue());
                }
                // Parameters and Return are required children of every Service element.
                Elements nodeChilds = nodeService.getFirstChildElement("Parameters").getChildElements();
                int iChilds = nodeChilds.size();
                for(int iChildIndex = 0; iChildIndex < iChilds; iChildIndex++)
                {
                    Element nodeChild = nodeChilds.get(iChildIndex);
                    objServices[i].addInputParameter(readParam(nodeChild));
                }
                nodeChilds = nodeService.getFirstChildElement("Return").getChildElements();
                iChilds = nodeChilds.size();
                for(int iChildIndex = 0; iChildIndex < iChilds; iChildIndex++)
                {
                    Element nodeChild = nodeChilds.get(iChildIndex);
                    // The match ignores case, and the element's text is taken as the name of the
                    // fault control.
                    if(nodeChild.getLocalName().equalsIgnoreCase("FaultDesc"))
                        objServices[i].setFaultControl(nodeChild.getValue());
                    else
                        objServices[i].addReturnParameter(readParam(nodeChild));
                }
            }
            return objServices;
        }
        catch (ParsingException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private void addParameter(Param pRoot, Elements nodeChilds)
    {
        int iChilds = nodeChilds.size();
        for(int iChildIndex = 0; iChildIndex < iChilds; iChildIndex++)
        {
            Element nodeChild = nodeChilds.get(iChildIndex);
            Param objParam = readParam(nodeChild);
            // Only nested params get a parent; top-level params keep a null parent, which
            // Param.getMappedValue relies on to decide between reading a row of the parent array
            // and reading a form control.
            objParam.setParent(pRoot);
            pRoot.addChild(objParam);
        }
    }

    private Param readParam(Element nodeChild)
    {
        // The element's local name, without any namespace prefix, becomes the parameter name used
        // when writing and reading XML.
        Param objParam = new Param(nodeChild.getLocalName());
        Attribute attrib = nodeChild.getAttribute("Unbounded");
        // Unbounded="Y" in any case marks an array, and the CTRL attribute is then required to
        // name the array control.
        if(attrib != null && attrib.getValue().equalsIgnoreCase("Y"))
        {
            objParam.setArray(true);
            objParam.setMappedControl(nodeChild.getAttribute("CTRL").getValue());
        }
        // For example, <Items Unbounded="Y" CTRL="grid"><Qty>colQty</Qty></Items> gives array
        // Items mapped to grid, with leaf child Qty mapped to colQty.
        if(nodeChild.getChildElements().size() == 0)
        {
            if(!objParam.isArray())
            {
                objParam.setMappedControl(nodeChild.getValue());
            }
        }
        else
        {
            addParameter(objParam, nodeChild.getChildElements());
        }
        return objParam;
    }
}
