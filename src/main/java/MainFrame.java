import Affichage.J2DArray_Normal_Map;
import ZalvaVan.DTOs.Particule_Descriptor;
import ZalvaVan.Particule_Manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main window: the sandbox, the particle chooser, the painter, brush size and zoom controls,
 * and the button that shows the Properties window. A timer makes the engine tick.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_OUTILS = null;
	private J2DArray_Normal_Map jPanel_MAP = null;
	private JComboBox jComboBox_PARTICULES = null;
	private JComboBox jComboBox_PAINTER = null;
	private JSpinner jSpinner_PAINT_SIZE = null;
	private JSpinner jSpinner_ZOOM = null;
	private JButton jButton_PROPERTIES = null;
	private Timer timer = null;
	GUI_Particule_Manager GPM = null;

	public MainFrame(SandFallClient client) {
		// Built first: choosing a particle refreshes it.
		GPM = new GUI_Particule_Manager(this, client);
		initialize();
		remplis_particules();
		GPM.remplis_combos_interactions();
		GPM.remplis_List_LINKS();
		getTimer().start();
	}

	private void initialize() {
		this.setTitle("Sand Fall");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setContentPane(getJContentPane());
		applique_zoom();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel_OUTILS(), BorderLayout.NORTH);
			jContentPane.add(getJPanel_MAP(), BorderLayout.WEST);
		}
		return jContentPane;
	}

	private JPanel getJPanel_OUTILS() {
		if (jPanel_OUTILS == null) {
			jPanel_OUTILS = new JPanel();
			jPanel_OUTILS.setLayout(new FlowLayout());
			jPanel_OUTILS.add(new JLabel("Particule"));
			jPanel_OUTILS.add(getJComboBox_PARTICULES());
			jPanel_OUTILS.add(new JLabel("Outil"));
			jPanel_OUTILS.add(getJComboBox_PAINTER());
			jPanel_OUTILS.add(new JLabel("Taille"));
			jPanel_OUTILS.add(getJSpinner_PAINT_SIZE());
			jPanel_OUTILS.add(new JLabel("Zoom"));
			jPanel_OUTILS.add(getJSpinner_ZOOM());
			jPanel_OUTILS.add(getJButton_PROPERTIES());
		}
		return jPanel_OUTILS;
	}

	private J2DArray_Normal_Map getJPanel_MAP() {
		if (jPanel_MAP == null) {
			jPanel_MAP = new J2DArray_Normal_Map("Sandbox", SandFallClient.SFE.MAP, SandFallClient.SFE.width, SandFallClient.SFE.height, SandFallClient.SFE);
		}
		return jPanel_MAP;
	}

	/**
	 * Item k names particle k, since the ids run from 0 with no gap.
	 */
	private JComboBox getJComboBox_PARTICULES() {
		if (jComboBox_PARTICULES == null) {
			jComboBox_PARTICULES = new JComboBox();
			// A fixed width, so that a long name added later keeps the toolbar on one line.
			jComboBox_PARTICULES.setPrototypeDisplayValue("XXXXXXXXX");
			jComboBox_PARTICULES.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = jComboBox_PARTICULES.getSelectedIndex();
					// -1 while the chooser is being refilled.
					if (id != -1) {
						getJPanel_MAP().TYPE_CHOOSEN = id;
						GPM.refresh(id);
					}
				}
			});
		}
		return jComboBox_PARTICULES;
	}

	/**
	 * Item 0 is the brush (PAINT_SIZE), item 1 the single cell.
	 */
	private JComboBox getJComboBox_PAINTER() {
		if (jComboBox_PAINTER == null) {
			jComboBox_PAINTER = new JComboBox(new String[] { "Pinceau", "Point" });
			jComboBox_PAINTER.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getJPanel_MAP().PAINTER_CHOOSEN = jComboBox_PAINTER.getSelectedIndex();
				}
			});
		}
		return jComboBox_PAINTER;
	}

	/**
	 * 7 or more paints a disc, less a square.
	 */
	private JSpinner getJSpinner_PAINT_SIZE() {
		if (jSpinner_PAINT_SIZE == null) {
			jSpinner_PAINT_SIZE = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
			jSpinner_PAINT_SIZE.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					getJPanel_MAP().PAINT_SIZE = ((Number) jSpinner_PAINT_SIZE.getValue()).floatValue();
				}
			});
		}
		return jSpinner_PAINT_SIZE;
	}

	private JSpinner getJSpinner_ZOOM() {
		if (jSpinner_ZOOM == null) {
			jSpinner_ZOOM = new JSpinner(new SpinnerNumberModel(3, 1, 8, 1));
			jSpinner_ZOOM.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					applique_zoom();
				}
			});
		}
		return jSpinner_ZOOM;
	}

	/**
	 * Sets the panel's zoom and sizes the window to show the whole grid.
	 */
	private void applique_zoom() {
		float zoom = ((Number) getJSpinner_ZOOM().getValue()).floatValue();
		getJPanel_MAP().zoom = zoom;
		getJPanel_MAP().setPreferredSize(new Dimension((int) (SandFallClient.SFE.width * zoom), (int) (SandFallClient.SFE.height * zoom)));
		pack();
	}

	private JButton getJButton_PROPERTIES() {
		if (jButton_PROPERTIES == null) {
			jButton_PROPERTIES = new JButton("Properties");
			jButton_PROPERTIES.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					GPM.setVisible(true);
				}
			});
		}
		return jButton_PROPERTIES;
	}

	private Timer getTimer() {
		if (timer == null) {
			timer = new Timer(40, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SandFallClient.SFE.evolue();
					getJPanel_MAP().repaint();
				}
			});
		}
		return timer;
	}

	private void remplis_particules() {
		jComboBox_PARTICULES.removeAllItems();
		for (Particule_Descriptor p : Particule_Manager.list_particules_by_id.values()) {
			jComboBox_PARTICULES.addItem(p.named);
		}
	}

	/**
	 * Refills the chooser, keeping its choice, and the Properties window's combos and link list,
	 * after a particle type was renamed or added.
	 */
	public void reinit() {
		int id = jComboBox_PARTICULES.getSelectedIndex();
		remplis_particules();
		jComboBox_PARTICULES.setSelectedIndex(id);
		GPM.remplis_combos_interactions();
		GPM.remplis_List_LINKS();
	}
}
