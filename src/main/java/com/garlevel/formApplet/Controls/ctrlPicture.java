/*
 * Shows one picture on a white panel and passes registered events on to external commands. Bytes
 * become an Image through the default Toolkit. The image is stored and, when the PictureInfo size
 * mode is 1, stretched to the panel's current size. paintComponent then draws it at the top-left
 * corner, and print blocks until loading finishes or fails. setImageData(Image) reads the size
 * mode from objInfo, so it relies on the constructor that takes a PictureInfo.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class ctrlPicture extends JPanel implements ngfCommandInterface,
        ctrlObjPropInterface, ctrlEnableLogicInterface {
    private ngfrmbld ngfInstance;
    private Hashtable CommandInfo;
    private Image imageData;
    private ObjInfo objInfo;
    private ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this);

    public ctrlPicture(ngfrmbld ngfInstance) {
        //Provide default colors
        this.setBackground(Color.white);
        this.ngfInstance = ngfInstance;
        addFocusListener(this.ngfInstance.getFocusListener());
        addKeyListener(this.ngfInstance.getKeyListener());
        this.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
    }

    public ctrlPicture(PictureInfo picInfo, ngfrmbld ngfInstance) {
        //Provide default colors
        this.setBackground(Color.white);
        this.ngfInstance = ngfInstance;
        this.objInfo = picInfo;
        addFocusListener(this.ngfInstance.getFocusListener());
        addKeyListener(this.ngfInstance.getKeyListener());
        this.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
    }

    public void SetRegisteredCommands(Hashtable CommandInfoTable) {
        CommandInfo = CommandInfoTable;
    }

    public String getValueUserCommand(int iProperty) {
        return null;
    }

    public void setValueUserCommand(String Value, int iProperty) {

    }

    /**
     * Looks up the command registered under the exact event name. Nothing happens before
     * SetRegisteredCommands has supplied a table, or when no entry matches.
     */
    public void ProcessEvent(String sEventName) {
        if (CommandInfo != null) {
            RegisteredCommandInfo RegCommandInfo;
            RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);
            if (RegCommandInfo != null) {
                ngfInstance.ExecuteExternalCommand(RegCommandInfo);
            }
        }
    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        // Passing this as the ImageObserver lets Swing repaint the panel as more image data
        // arrives. super.paintComponent first fills the white background.
        if (imageData != null)
            g.drawImage(imageData, 0, 0, this);

    }

    // Waits until the image is fully prepared, or has failed to load, before printing
    public void print(Graphics g) {
        while (prepareImage(imageData, this) == false && (checkImage(imageData, this) & (ERROR | ABORT)) == 0);
        super.print(g);
    }

    /**
     * A slice covering the whole array is passed on as it is; any other slice is copied first. For
     * example, offset 4 and length 10 on a 20-byte array yield a new 10-byte array holding bytes 4
     * to 13.
     */
    public void setImageData(byte[] pImageData, int pOffset, int pLength) {
        if ((pOffset == 0) && (pLength == pImageData.length))
            setImageData(pImageData);
        else {
            ByteArrayOutputStream baosImagebuf = new ByteArrayOutputStream(pLength);
            baosImagebuf.write(pImageData, pOffset, pLength);
            setImageData(baosImagebuf.toByteArray());
        }
    }

    public void setImageData(byte[] pImageData) {
        // createImage loads asynchronously, which is why print has to wait for the image.
        setImageData(Toolkit.getDefaultToolkit().createImage(pImageData));
    }

    public void setImageData(Image imageData) {
        this.imageData = imageData;
        // Rescaling happens at once, so a stretch uses the panel size at this moment, not any
        // later size.
        reScaleImage(((PictureInfo) objInfo).getSizeMode());
    }

    public ObjInfo getObjInfo() {
        return objInfo;
    }

    public void setEnabled(boolean enabled) {
        try {
            // The enable logic decides the state actually applied. If it throws, the exception is
            // swallowed and the current state stays.
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        } catch (Exception ex) {
        }
    }

    public ctrlEnableLogic getEnableLogicObject() {
        return objEnableLogic;
    }

    /**
     * Borders are ignored: the override stores nothing.
     */
    public void setBorder(Border pBorder) {

    }

    public void reScaleImage(int pSizeMode) {

        if (imageData == null)
            return;

        try {
            switch (pSizeMode) {
                // Mode 1 replaces the stored image with a copy scaled to the current width and
                // height; other modes keep the image as given. Before layout, a zero width or
                // height makes getScaledInstance throw IllegalArgumentException. That exception is
                // printed below and the unscaled image is kept.
                case 1:
                    // Stretch the image to the control size
                    imageData = imageData.getScaledInstance(getWidth(), getHeight(), Image.SCALE_SMOOTH);

                    Toolkit.getDefaultToolkit().prepareImage(imageData, getWidth(), getHeight(), this);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
