package com.garlevel.formApplet;

import com.garlevel.formApplet.Structures.WIInfo;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Sample to use the form builder to export the form as tiff image
 */
public class xyz extends JDialog {

    //Class Constructor 
    public xyz(String[] args) {
        // The dialog is modal and owned by a new, unshown Frame; the constructor never calls
        // setVisible, so the form is only rendered for export.
        super(new Frame(), "Address", true);
        //Create the FormBuilder object and pass the form definition file as inputstream object as a parameter to this object     
        ngfrmbld obj = null;
        try {
            // The first argument is the form definition file and the second is the output path
            // passed to CreateTiff.
            obj = new ngfrmbld(new FileInputStream(args[0]));
            obj.setWIInfo(new WIInfo());
        } catch (IOException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        // Set the default close operation of Dialog 
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        //Create the JComponent instance by calling the paintform() from formbuilder object.The JComponent instance represents the form.    
        JComponent jComponent = obj.paintForm();
        //Set the size of the form component to the size of the form   
        jComponent.setSize(obj.getNGFormWidth(), obj.getNGFormHeight());
        //Put the form in hidden mode   
        obj.setHiddenMode(true);
        //Add the form to the dialog      
        this.getContentPane().add(jComponent);       
        //calling create tiff method to create tiff image.     
        obj.CreateTiff(args[1]);        
        //Terminate the program.  
        System.exit(0);
    }

    /**
     * All the work, including System.exit, runs inside the constructor.
     */
    public static void main(String[] args) throws IOException {       
        new xyz(args);
    }
}
