package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.util.NGResourceMgr;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{

  private ObjInfo root ; //Root node
  private HashTable ngControls ; //Hash Table which will have all controls.
  private HashTable ngObjInfo ; //Hash table which will have all control info.
  private DataVerifier dataVerifier = new DataVerifier( this ) ;
  private JComponent _jcomForm ;
  private boolean _bValidating ;
  private String _strLastFocusedCtrl ;
  private int _iFromCache ;
  private WIInfo _objWIInfo ;
  private boolean _bDoneClicked ;

  public void setLastFocusedControl( String pCtrl )
  {
    _strLastFocusedCtrl = pCtrl ;
  }

  public void NGFocus( String controlName )
  {
  	try
  	{
  	  JComponent compToBeFocused = getTargetControl( controlName ) ;
  	  if( compToBeFocused != null )
  	  {
  		JComponent jParComp = (JComponent) compToBeFocused.getParent( ) ;
  		_bValidating = true ;
  		while( jParComp != null && !( jParComp instanceof ctrlForm ) )
  		{
  			if( jParComp instanceof ContainerPanel )
  			{
  				if( jParComp instanceof ctrlPanel )
  				{
  					ctrlPanel objPanel = (ctrlPanel) jParComp ;
  					if( objPanel.isMinimized( ) )
  					{
  						objPanel.toggleState( ) ;
  					}
  				}
  				if( jParComp.getParent( ) instanceof ctrlTab )
  				{
  					JTabbedPane jTab = (JTabbedPane) jParComp.getParent( ) ;
  					jTab.setSelectedComponent( jParComp ) ;
  					jParComp = (JComponent) jParComp.getParent( ) ;
  				}
  			}
  			jParComp = (JComponent) jParComp.getParent( ) ;
  		}

  		_bValidating = false ;
  		boolean bSuccess = compToBeFocused.requestFocusInWindow( ) ;

  		if( !bSuccess )
  		{
  			bSuccess = compToBeFocused.requestFocus( false ) ;
  			_strLastFocusedCtrl = controlName ;
  		}
  	  }
  	  else
  		showErrorDialog( controlName ) ;
  	}
  	catch( Exception ex )
  	{
  	  ex.printStackTrace( ) ;
  	}
  }

  //To set ToolTip on Control.
  public void setNGToolTip( String controlName, String value )
  {
	  JComponent control = getTargetControl( controlName ) ;
	  control.setToolTipText( value ) ;
  }

  /*Return date format of the specified control */
  public String getSpecificDateFormat( String controlName )
  {
    String strDateFormat = null;
    JComponent comp = getTargetControl( controlName ) ;
    if( comp instanceof ctrlText )
    {
    	ctrlText control = (ctrlText) comp ;
    	if(control.getTypeOfVal( ) == (short) 2)
    	{
    		strDateFormat = control.getDateFormat( ) ;
    	}
    }
    else if( comp instanceof NGDatePicker )
        strDateFormat =  ( (NGDatePicker) comp ).getDateFormat( ) ;
    else if( comp instanceof ctrlMask )
        strDateFormat = ( (ctrlMask)comp).getDateFormat( ) ;

	return strDateFormat;
  }

  //to set special format on date control
  public void setSpecificDateFormat( String controlName, String value )
  {
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      ctrlText control = (ctrlText) ngControls.get( controlName ) ;
      if(control.getTypeOfVal( ) == (short) 2)
      {
        try
        {
          new SimpleDateFormat( value ) ;
          control.setDateFormat( value ) ;
          String sToolTipText = new StringBuffer( NGResourceMgr.getResourceString( "TOOLTIP_DATE", this ) ).append( ", " ).append( value ).toString( ) ;
		  setNGToolTip( controlName, sToolTipText ) ;
        }
        catch( IllegalArgumentException ex )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
    else if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 16 )
    {
      try
      {
        NGDatePicker control = (NGDatePicker) ngControls.get( controlName ) ;
        control.setDateFormat( value ) ;
      }
      catch( IllegalArgumentException ex )
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public void setSpecificTimeFormat( String controlName, String value )
  {
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      ctrlText control = (ctrlText) ngControls.get( controlName ) ;
      if(control.getTypeOfVal( ) == (short) 5)
      {
        try
        {
          new SimpleDateFormat( value ) ;
          control.setStrTimeFormat( value ) ;
          String sToolTipText = new StringBuffer( NGResourceMgr.getResourceString( "TOOLTIP_TIME", this ) ).append( ", " ).append( value ).toString( ) ;
		  setNGToolTip( controlName, sToolTipText ) ;
        }
        catch( IllegalArgumentException ex )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public boolean ValidateLogic( String msg, ObjInfo rootValidation )
  {
    short tempInt = 0 ;
    int tempLong = 0 ;
    Date dValue = null ;
    int index = 0 ;
    msg = "" ;
    Vector childs = rootValidation.getChildControls( ) ;
    if( childs != null )
    {
      for( index = 0 ; index < childs.size( ) ; index++ )
      {
        if( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 14 )
        {
            ctrlMask control = (ctrlMask) ngControls.get( ( (ObjInfo) childs.elementAt( index ) ).getName( ) ) ;
            MaskDateverifier._bEventFired = false ;
            MaskDateverifier objVerifier = new MaskDateverifier( this ) ;
            boolean bVarify = objVerifier.shouldYieldFocus( control ) ;
            if( !bVarify )
            {
                return false ;
            }
        }
        if( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 2 )
        {
          JTextComponent textControl = (JTextComponent) ngControls.get( ( (ObjInfo) childs.elementAt( index ) ).getName( ) ) ;

          DataVerifier._bEventFired = false ;
          boolean bVarify = dataVerifier.shouldYieldFocus( textControl ) ;
          if( !bVarify )
          {
            return false ;
          }
        }

        //container controls are validated recursively
        if( ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 0 ) || ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 9 ) || ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 11 ) )
        {
          rootValidation = (ObjInfo) childs.elementAt( index ) ;
          if( !ValidateLogic( msg, rootValidation ) )
          {
            return false ;
          }
        }
      }
      return true ;
    }
    else
    {
      return true ;
    }
  }

  /**
  * Validates the controls for the specified event and then runs the user validation.
  * @param pEvent Specify event
  */
  public boolean ValidateControls(String pEvent)
  {
    _bValidating = true;
    try
    {
      _bDoneClicked = pEvent.equalsIgnoreCase( "D" ) || pEvent.equalsIgnoreCase( "I" ) ;
      if( !ValidateLogic( pEvent, root ) )
        return false ;
      if( _bDoneClicked && !ValidateMandatoryControls( _jcomForm ) )
        return false ;
    }
    finally
    {
      _bValidating = false ;
    }
    return ngfUser_Validation( pEvent ) ;
  }

  public boolean isValidating( )
  {
    return _bValidating ;
  }

  public void setValidating( boolean pValue )
  {
    _bValidating = pValue ;
  }

  /*To set float format: total digits and digits after the decimal point*/
  public void NGLocalFloatFormat( String controlName, int iTotalDigitsInDec, int iDigitAfterDec )
  {
    if( iTotalDigitsInDec < iDigitAfterDec )
    {
      JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INALID_VALUE_SPECIFIED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      return ;
    }
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      ctrlText control = (ctrlText) ngControls.get( controlName ) ;
      if(control.getTypeOfVal( ) == (short) 4)
      {
        control.SetFloatFormat( iTotalDigitsInDec, iDigitAfterDec ) ;
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FLOAT_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  /*To set float format on all float text controls: total digits and digits after the decimal point*/
  public void NGGlobalFloatFormat( int iTotalDigitsInDec, int iDigitAfterDec )
  {
    if( iTotalDigitsInDec < iDigitAfterDec )
    {
      JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INALID_VALUE_SPECIFIED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      return ;
    }
    Enumeration enumKeys = ngControls.keys( ) ;
    String controlName ;
    ctrlText control ;
    while( enumKeys.hasMoreElements( ) )
    {
      controlName = enumKeys.nextElement( ).toString( ) ;
      if( ngControls.get( controlName ) instanceof ctrlFieldValueInterface )
      {
        if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
        {
          control = (ctrlText) ngControls.get( controlName ) ;
          if(control.getTypeOfVal( ) == (short) 4)
          {
            control.SetFloatFormat( iTotalDigitsInDec, iDigitAfterDec ) ;
          }
        }
      }
    }
  }

  /*To apply digit grouping i.e. number shown as 1234 will be shown as 1,234*/
  public void NGApplyDigitGrouping( String pControlName, boolean pValue )
  {
    if( ( (ObjInfo) ngObjInfo.get( pControlName ) ).getControlType( ) == 2 )
    {
      if( !( (TextInfo) ngObjInfo.get( pControlName ) ).getMultiLine( ) )
      {
        ctrlText control = (ctrlText) ngControls.get( pControlName ) ;
        if( control.getTypeOfVal( ) == (short) 0 || control.getTypeOfVal( ) == (short) 2 )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED_NGDIGIT_GROUPING", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
        else
        {
          control.SetDigitGrouping( pValue ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED_MULTI_NGDIGIT_GROUPING", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  /*To set NGTextHorizontalAlignment on text control*/
  public void SetNGTextHorizontalAlignment( String pControlName, String pAlignment )
  {
    if( ( (ObjInfo) ngObjInfo.get( pControlName ) ).getControlType( ) == 2 )
    {
      if( !( (TextInfo) ngObjInfo.get( pControlName ) ).getMultiLine( ) )
      {
        ctrlText control = (ctrlText) ngControls.get( pControlName ) ;
        control.SetTextHorizontalAlignment( pAlignment ) ;
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public String ExecuteQuery( final String pUrl, final String sInputXML )
  {
    return (String) AccessController.doPrivileged( new PrivilegedAction( )
    {
      public Object run( )
      {
        String strOutputXML = "" ;
        URLConnection urlConnection = null ;
        try
        {
          URL url = new URL( pUrl ) ;
          urlConnection = url.openConnection( ) ;
          if( urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).setRequestMethod( "POST" ) ;
            urlConnection.setDoInput( true ) ;
            urlConnection.setDoOutput( true ) ;
            urlConnection.setRequestProperty( "Content-Type", "application/octet-stream" ) ;
            BufferedWriter os = new BufferedWriter( new OutputStreamWriter( urlConnection.getOutputStream( ), "UTF-8" ) ) ;
            os.write( sInputXML, 0, sInputXML.length( ) ) ;
            os.close( ) ;
            os = null ;
            InputStream is = urlConnection.getInputStream( ) ;
            if( is != null )
            {
              is = new BufferedInputStream( is ) ;
              ByteArrayOutputStream baos = new ByteArrayOutputStream( ) ;
              byte[] ba = new byte[ 1024 ] ;
              int iByteRead = 0 ;
              while( ( iByteRead = is.read( ba, 0, ba.length ) ) != -1 )
              {
                baos.write( ba, 0, iByteRead ) ;
              }
              baos.flush( ) ;
              is.close( ) ;
              strOutputXML = new String( baos.toByteArray( ), "UTF-8" ) ;
              is = null ;
              baos.close( ) ;
              baos = null ;
            }
          }
          else
          {
            throw new Exception( "this connection is NOT an HttpUrlConnection connection" ) ;
          }
        }
        catch( EOFException eof )
        {
        }
        catch( Exception e )
        {
          e.printStackTrace( ) ;
        }
        finally
        {
          if( urlConnection != null && urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).disconnect( ) ;
            urlConnection = null ;
          }
        }
        return strOutputXML ;
      }
    } ) ;
  }

  public String ExecuteQuery( String pInputXML )
  {
    return ExecuteQuery( _objWIInfo.getExtServletURL( ), pInputXML ) ;
  }

  private Vector ExecuteQueryEx( final String sInputXML )
  {
    return (Vector) AccessController.doPrivileged( new PrivilegedAction( )
    {
      public Object run( )
      {
        Vector vectData = null;
        URLConnection urlConnection = null;
        try
        {
          URL url = new URL( _objWIInfo.getDBServletURL( ) + _iFromCache ) ;
          urlConnection = url.openConnection( ) ;
          if( urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).setRequestMethod( "POST" ) ;
            urlConnection.setDoInput( true ) ;
            urlConnection.setDoOutput( true ) ;
            urlConnection.setRequestProperty( "Content-Type", "application/octet-stream" ) ;
            BufferedWriter os = new BufferedWriter( new OutputStreamWriter( urlConnection.getOutputStream( ), "UTF-8" ) ) ;
            os.write( sInputXML, 0, sInputXML.length( ) ) ;
            os.close( ) ;
            os = null ;
            InputStream isDataStream = urlConnection.getInputStream( ) ;
            if( isDataStream != null )
            {
              ObjectInputStream inObj = new ObjectInputStream( new BufferedInputStream( isDataStream ) )
              {
                protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
                {
                  if( !isDataClass( desc.getName( ) ) )
                    throw new InvalidClassException( desc.getName( ), "class not allowed in query result" ) ;
                  return super.resolveClass( desc ) ;
                }
              } ;
              vectData = (Vector) inObj.readObject( ) ;
              inObj.close( ) ;
              inObj = null ;
            }
          }
          else
          {
            throw new Exception( "this connection is NOT an HttpUrlConnection connection" ) ;
          }
        }
        catch( EOFException eof )
        {
        }
        catch( Exception e )
        {
          e.printStackTrace( ) ;
        }
        finally
        {
          if( urlConnection != null && urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).disconnect( ) ;
            urlConnection = null ;
          }
          _iFromCache = 0 ;
        }
        return vectData ;
      }
    } ) ;
  }

  //Query results consist of collections and plain value types only.
  private boolean isDataClass( String pName )
  {
    int iDim = 0 ;
    while( iDim < pName.length( ) && pName.charAt( iDim ) == '[' )
      iDim++ ;
    if( iDim > 0 )
    {
      if( iDim == pName.length( ) - 1 )
        return true ;
      if( pName.charAt( iDim ) != 'L' || !pName.endsWith( ";" ) )
        return false ;
      pName = pName.substring( iDim + 1, pName.length( ) - 1 ) ;
    }
    return pName.startsWith( "java.lang." ) || pName.startsWith( "java.util." ) || pName.startsWith( "java.math." ) || pName.startsWith( "java.sql." ) ;
  }

  //To execute Select Query on applet side.
  public Vector ExecuteSelectQuery( String pQuery )
  {
    Element nodeRoot = new Element( "IGGetData" ) ;
    Element node = new Element( "Option" ) ;
    node.appendChild( "IGGetData" ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "EngineName" ) ;
    node.appendChild( _objWIInfo.getEngineName( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "SessionId" ) ;
    node.appendChild( _objWIInfo.getSessionId( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "QueryString" ) ;

    node.appendChild( pQuery ) ;
    Attribute atrCheckSum = new Attribute( "CS", String.valueOf( calculateCheckSum( pQuery ) ) ) ;

    node.addAttribute( atrCheckSum ) ;
    nodeRoot.appendChild( node ) ;

    if( _objWIInfo.isASPLang( ) )
      return ExecuteAndParse( nodeRoot.toXML( ) ) ;
    else
      return ExecuteQueryEx( nodeRoot.toXML( ) ) ;
  }

  private Vector ExecuteAndParse( String pXml )
  {
    Vector vectRows = null ;
    String pOutXml = ExecuteQuery( pXml ) ;
    if( pOutXml == null || pOutXml.trim( ).length( ) == 0 )
      return null ;
    try
    {
      XMLReader xmlReader = XMLReaderFactory.createXMLReader( ) ;
      try
      {
        //no DTDs, so no external entities are resolved
        xmlReader.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ) ;
      }
      catch( SAXException ex )
      {
        //feature not supported by this parser
      }
      Builder objBuilder = new Builder( xmlReader ) ;
      Document docDBOut = objBuilder.build( new StringReader( pOutXml ) ) ;
      Element rootNode = docDBOut.getRootElement( ) ;
      Element nodeExp = rootNode.getFirstChildElement( "Exception" ) ;
      if( nodeExp == null )
      {
        return vectRows ;
      }
      Element nodeMainCode = nodeExp.getFirstChildElement( "MainCode" ) ;
      if( !nodeMainCode.getValue( ).equals( "0" ) )
      {
        return vectRows ;
      }
      Element nodeDataList = rootNode.getFirstChildElement( "DataList" ) ;
      int iColCount = 0 ;
      try
      {
        iColCount = Integer.parseInt( nodeDataList.getAttributeValue( "Columns" ) ) ;
      }
      catch( NumberFormatException ex )
      {
        return null ;
      }

      Elements nodeDatas = nodeDataList.getChildElements( "Data" ) ;
      if( nodeDatas == null || nodeDatas.size( ) <= 0 )
        return vectRows ;

      vectRows = new Vector( nodeDatas.size( ) ) ;
      for( int iRow = 0; iRow < nodeDatas.size( ) ; iRow++ )
      {
        Vector vectRow = new Vector( iColCount ) ;
        for( int iCol = 0; iCol < iColCount ; iCol++ )
        {
          Element nodeValue = nodeDatas.get( iRow ).getFirstChildElement( new StringBuffer( "Value" ).append( iCol + 1 ).toString( ) ) ;
          if( nodeValue != null )
            vectRow.add( nodeValue.getValue( ) ) ;
          else
            vectRow.add( "" ) ;
        }
        vectRows.add( vectRow ) ;
      }
    }
    catch( Exception ex )
    {
    	ex.printStackTrace();
    }
    return vectRows ;
  }

  //To execute Insert/Delete Queries on applet side.
  private String ExecuteInsertDeleteQuery( String[] pQuery )
  {
    Element nodeRoot = new Element( "IGSetData" ) ;
    Element node = new Element( "Option" ) ;
    node.appendChild( "IGSetData" ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "EngineName" ) ;
    node.appendChild( _objWIInfo.getEngineName( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "SessionId" ) ;
    node.appendChild( _objWIInfo.getSessionId( ) ) ;

    nodeRoot.appendChild( node ) ;
    for( int i = 0; i < pQuery.length; i++ )
    {
      node = new Element( "Query" ) ;
      node.appendChild( pQuery[ i ] ) ;
      Attribute atrCheckSum = new Attribute( "CS", String.valueOf( calculateCheckSum( pQuery[ i ] ) ) ) ;
      node.addAttribute( atrCheckSum ) ;
      nodeRoot.appendChild( node ) ;
    }

    return ExecuteQuery( nodeRoot.toXML( ) ) ;
  }

  private int calculateCheckSum( String pInput )
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance( "MD5" ) ;
      md.update( pInput.getBytes( "UTF-16" ) ) ;
      md.update( _objWIInfo.getSessionId( ).getBytes( "UTF-16" ) ) ;
      byte[] digest = md.digest( ) ;
      int decValue = 0 ;
      for( int i = 0; i < digest.length; i++ )
      {
        if( digest[ i ] >= 0 )
        {
          decValue += digest[ i ] ;
        }
        else
        {
          decValue += 256 + digest[ i ] ;
        }
      }
      return decValue ;
    }
    catch( Exception ex )
    {
      ex.printStackTrace( ) ;
    }
    return 0 ;
  }

  public int SaveData( String pEvent )
  {
    int iRetValue = 1 ;
    boolean bRetVal = false ;
    try
    {
      ngfUserInterface objNgfUser = getNgfUserObject( ) ;
      if( objNgfUser != null )
      {
        if( pEvent.trim( ).length( ) > 0 )
        {
          iRetValue = objNgfUser.NGF_SaveNGFData( pEvent ) ;
        }
        else
        {
          iRetValue = objNgfUser.NGF_SaveNGFData( ) ;
        }
      }
      if( iRetValue == 1 )
      {
        bRetVal = SaveCustomData( ) ;
      }
      if( !validateSubForms( pEvent ) )
      {
        return 0 ;
      }
      if( !bRetVal )
      {
        return 0 ;
      }

      return 1 ;
    }
    catch( Exception ex )
    {
      ex.printStackTrace( ) ;
    }
    finally
    {
      _bDoneClicked = false ;
    }
    return 0 ;
  }

  public int SaveData( )
  {
    return SaveData( "" ) ;
  }
}
