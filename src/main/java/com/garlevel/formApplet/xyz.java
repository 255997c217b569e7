/*
 * Command-line tool that loads the form file named by the first argument and renders it without
 * showing it. It then writes a TIFF to the path given as the second argument and exits.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Structures.WIInfo;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class xyz extends JDialog{
    public xyz(String args[]){
        super(new Frame(),"Address",true);

        ngfrmbld obj = null;
        try {
            obj = new ngfrmbld(new File(args[0]).toURL(),false);
            obj.setWIInfo(new WIInfo());

        } catch (IOException ex) {
            // Exits with code 1 if the form cannot be loaded; on success it exits with 0 below,
            // without ever showing the dialog.
            ex.printStackTrace();
            System.exit(1);
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JComponent jComponent = obj.paintForm();
        jComponent.setSize(obj.getNGFormWidth(), obj.getNGFormHeight());
        obj.setHiddenMode(true);
        getContentPane().add(jComponent);

        obj.CreateTiff(args[1]);
        
        System.exit(0);
    }

    public static void main(String[] args) throws IOException {
        new xyz(args);
    }
}
