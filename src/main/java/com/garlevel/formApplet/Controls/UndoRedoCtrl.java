/*
 * Groups the document edits of a text component into undo steps and binds Ctrl+Z and Ctrl+Y to
 * undo and redo them. The first edit of an event opens a CompoundEdit that is added to the
 * UndoManager at once, and later edits join it until a queued task closes it. A change of the
 * component's "document" property moves the listener to the new document and discards the history,
 * whose edits belong to the old one.
 */
package com.garlevel.formApplet.Controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * Undo (Ctrl+Z) and redo (Ctrl+Y) of the edits typed into a text component. The edits of one
 * event undo together (a masked field replaces a character by a removal and an insertion). It
 * follows the component when its document is replaced.
 */
public class UndoRedoCtrl implements UndoableEditListener, PropertyChangeListener
{
	private UndoManager _objUndo = new UndoManager();
	private CompoundEdit _objEdit;

	public UndoRedoCtrl(JTextComponent pText)
	{
		pText.getDocument().addUndoableEditListener(this);
		pText.addPropertyChangeListener("document", this);

		pText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "NGUndo");
		pText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), "NGRedo");
		pText.getActionMap().put("NGUndo", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				// undo() throws CannotUndoException when nothing can be undone, so the check makes
				// the key do nothing then, including while a compound is still open.
				if (_objUndo.canUndo())
					_objUndo.undo();
			}
		});
		pText.getActionMap().put("NGRedo", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				if (_objUndo.canRedo())
					_objUndo.redo();
			}
		});
	}

	public void undoableEditHappened(UndoableEditEvent e)
	{
		if (_objEdit == null)
		{
			_objEdit = new CompoundEdit();
			_objUndo.addEdit(_objEdit);
			// Ending the compound later on the event thread lets every edit of the current event
			// join it first.
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					_objEdit.end();
					_objEdit = null;
				}
			});
		}
		_objEdit.addEdit(e.getEdit());
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getOldValue() instanceof Document)
			((Document) e.getOldValue()).removeUndoableEditListener(this);
		if (e.getNewValue() instanceof Document)
			((Document) e.getNewValue()).addUndoableEditListener(this);
		_objUndo.discardAllEdits();
	}
}
