/*
 * Builds a three-tab Swing window that edits the simulation data held by a Particule_Manager:
 * particle properties, interactions between pairs of particles (with their reactions and 3x3
 * neighbour masks), and temperature transmutation rules. Edits change the manager's objects in
 * place. Particle fields write on Enter into the descriptor whose id the ID field shows. The
 * interaction tab sends the four combos, the probability field and the check-box grid to
 * SandFallClient.modifie_lien for the selected link. The transmutation tab rewrites one rule
 * directly. Each widget is created once, inside a getter that checks its field for null, starting
 * from initialize; callers fill the particle fields with refresh and the interaction combos and
 * list with remplis_combos_interactions and remplis_List_LINKS.
 */
import ZalvaVan.DTOs.Particule_Descriptor;
import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.DTOs.TransmutationRule;
import ZalvaVan.Particule_Manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps no particle data of its own beyond the 0/1 grid mirror and the list models; everything
 * edited lives in PM, its static tables and the descriptors they hold.
 */
public class GUI_Particule_Manager extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel_LINKS = null;
	private JButton jButton_LINKS_AJOUTE = null;
	private JButton jButton_LINKS_MODIFY = null;
	private JButton jButton_LINKS_SUPPRIME = null;
	private JScrollPane jScrollPane_LIST_LIENS = null;
	private JList jList_LINKS_LIENS = null;
	private JPanel jPanel_GRIDINTERACT = null;
	private JPanel jPanel_PARTICULE_MANAGER = null;
	private JPanel jPanel_PARTICULE_INFO = null;
	private JLabel jLabel_ID = null;
	private JTextField jTextField_ID = null;
	private JLabel jLabel_NAMED = null;
	private JTextField jTextField_NAMED = null;
	private JLabel jLabel_WEIGHT = null;
	private JTextField jTextField_WEIGHT = null;
	private JLabel jLabel_NATURE_TYPE = null;
	private JTextField jTextField_NATURE_TYPE = null;
	private JLabel jLabel_MUTATE_TO = null;
	private JTextField jTextField_MUTATE_TO = null;
	private JLabel jLabel_DEAD_PROBABILITY = null;
	private JTextField jTextField_DEAD_PROBABILITY = null;
	private JPanel jPanel_BOUTONS_PARTICULE = null;
	private JLabel jLabel_JPANL_PARTICULE_INFOS = null;
	private JButton jButton_ADD_PARTICULE = null;
	
	/**
	 * Boxes are created lazily by getJCheckBox_GRID_INT_magique; index [x][y] matches
	 * GRID_INTERACTION and the link map cell it is copied to.
	 */
	private JCheckBox[][] jCheckBox_GRID_INT = new JCheckBox[3][3];
	/**
	 * A 0/1 mirror of the nine boxes, written by each box's click and by update_GRID_INTERACT;
	 * links_modifie copies it into the selected link's map.
	 */
	int GRID_INTERACTION[][] = new int[3][3];
	SandFallClient SFC = null;
	/**
	 * Read once from SFC in the constructor; the particle field listeners go through SFC.PM at
	 * each event instead.
	 */
	Particule_Manager PM = null;
	/**
	 * Flat list of every non-null link in the interaction matrix; remplis_List_LINKS replaces it
	 * with a new Vector on each call.
	 */
	Vector List_Liens = new Vector();
	/**
	 * The link that MODIFIE writes to and whose ids the reaction list reads. It is set by a
	 * selection in the links list or by links_ajoute, and it is kept when that selection is
	 * cleared.
	 */
	private Particule_interaction_description Selected_Links = null;
	/**
	 * Row i holds TransmutRules entry i itself. refresh_transmutBoxes relies on this order when it
	 * pairs rows.
	 */
	DefaultListModel list_transmutations = new DefaultListModel();
	/**
	 * Rows are the Resultat objects of Selected_Links, in their resultats order.
	 */
	DefaultListModel list_reactions = new DefaultListModel();
	
	private JPanel jPanel_Comboniz = null;
	/**
	 * Asked to reinit after a particle is renamed or added.
	 */
	MainFrame parent = null;
	private JPanel jPanel_Transmutations = null;
	private JScrollPane jScrollPane = null;
	private JList jList_Transmutations = null;
	private JPanel jPanel_GestionTransmuation = null;
	private JPanel jPanel_edit1 = null;
	private JPanel jPanel_edit2 = null;
	private JTextField jTextField_TransmutFrom = null;
	private JTextField jTextField_TransmutTo = null;
	private JTextField jTextField_TransmutTemperature = null;
	private JButton jButton_TransmutMODIFY = null;
	private JScrollPane jScrollPane1 = null;
	private JList jList_ListReactions = null;
	private JPanel jPanel_Editor32 = null;
	private JComboBox jComboBox_TYPE_1 = null;
	private JComboBox jComboBox_TYPE_2 = null;
	private JComboBox jComboBox_TYPE_3 = null;
	private JComboBox jComboBox_TYPE_4 = null;
	private JTextField jTextField_LINKS_PROPABILITY = null;
	private JLabel jLabel_WEIGHT_LATERAL = null;
	private JTextField jTextField_WEIGHT_LATERAL = null;

	/**
	 * SFC must be set before refraichis_list_transmutations, which reads SFC.PM. Only the
	 * transmutation list is filled here; the interaction combos and the links list stay empty
	 * until remplis_combos_interactions and remplis_List_LINKS run.
	 */
	public GUI_Particule_Manager(MainFrame parent2, SandFallClient sandFallClient) {
		this.parent = parent2;
		this.SFC = sandFallClient;
		this.PM = sandFallClient.PM;
		initialize();
		refraichis_list_transmutations();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The links tab places its children at absolute positions reaching about x 716 and y 395,
		// which fits inside this size.
		this.setSize(736, 544);
		this.setContentPane(getJContentPane());
		this.setTitle("Properties");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab("Particules", null, getJPanel_PARTICULE_MANAGER(), null);
			jTabbedPane.addTab("Interactions", null, getJPanel_LINKS(), null);
			jTabbedPane.addTab("t\u00b0Transmutation", null, getJPanel_Transmutations(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanel_LINKS	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_LINKS() {
		if (jPanel_LINKS == null) {
			jPanel_LINKS = new JPanel();
			// With no layout manager each child shows at its setBounds rectangle; a child added
			// without bounds keeps zero size and does not appear.
			jPanel_LINKS.setLayout(null);
			jPanel_LINKS.setPreferredSize(new Dimension(800, 600));
			jPanel_LINKS.add(getJButton_LINKS_AJOUTE(), null);
			jPanel_LINKS.add(getJButton_LINKS_MODIFY(), null);
			jPanel_LINKS.add(getJButton_LINKS_SUPPRIME(), null);
			jPanel_LINKS.add(getJScrollPane_LIST_LIENS(), null);
			jPanel_LINKS.add(getJPanel_GRIDINTERACT(), null);
			jPanel_LINKS.add(getJPanel_Comboniz(), null);
			jPanel_LINKS.add(getJPanel_Editor32(), null);
		}
		return jPanel_LINKS;
	}

	/**
	 * This method initializes jButton_LINKS_AJOUTE	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_LINKS_AJOUTE() {
		if (jButton_LINKS_AJOUTE == null) {
			jButton_LINKS_AJOUTE = new JButton();
			// MODIFIE, AJOUTE and SUPPRIME stack at y 304, 334 and 364, under the 3x3 grid, which
			// ends at y 301. Each button is 31 high on a 30-pixel step, so neighbours overlap by
			// one pixel.
			jButton_LINKS_AJOUTE.setBounds(new Rectangle(315, 334, 226, 31));
			jButton_LINKS_AJOUTE.setText("AJOUTE");
			jButton_LINKS_AJOUTE.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					links_ajoute();
				}
			});
		}
		return jButton_LINKS_AJOUTE;
	}

	/**
	 * This method initializes jButton_LINKS_MODIFY	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_LINKS_MODIFY() {
		if (jButton_LINKS_MODIFY == null) {
			jButton_LINKS_MODIFY = new JButton();
			jButton_LINKS_MODIFY.setBounds(new Rectangle(315, 304, 226, 31));
			jButton_LINKS_MODIFY.setText("MODIFIE");
			jButton_LINKS_MODIFY.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					links_modifie();
				}
			});
		}
		return jButton_LINKS_MODIFY;
	}

	/**
	 * This method initializes jButton_LINKS_SUPPRIME	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_LINKS_SUPPRIME() {
		if (jButton_LINKS_SUPPRIME == null) {
			jButton_LINKS_SUPPRIME = new JButton();
			jButton_LINKS_SUPPRIME.setBounds(new Rectangle(315, 364, 226, 31));
			jButton_LINKS_SUPPRIME.setText("SUPPRIME");
			jButton_LINKS_SUPPRIME.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					links_supprime();
				}
			});
		}
		return jButton_LINKS_SUPPRIME;
	}

	/**
	 * This method initializes jScrollPane_LIST_LIENS	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane_LIST_LIENS() {
		if (jScrollPane_LIST_LIENS == null) {
			jScrollPane_LIST_LIENS = new JScrollPane();
			jScrollPane_LIST_LIENS.setBounds(new Rectangle(15, 15, 286, 349));
			jScrollPane_LIST_LIENS.setViewportView(getJList_LINKS_LIENS());
		}
		return jScrollPane_LIST_LIENS;
	}

	/**
	 * This method initializes jList_LINKS_LIENS	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList_LINKS_LIENS() {
		if (jList_LINKS_LIENS == null) {
			jList_LINKS_LIENS = new JList();
			jList_LINKS_LIENS.setToolTipText("List of interactions");
			jList_LINKS_LIENS.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					
					// Runs on every selection change. This includes the clearing caused when
					// remplis_List_LINKS installs a new model, and in that case refresh_links
					// finds no selected value.
					refresh_links();
				}

			});
		}
		return jList_LINKS_LIENS;
	}

	/**
	 * This method initializes jPanel_GRIDINTERACT	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_GRIDINTERACT() {
		if (jPanel_GRIDINTERACT == null) {
			
			GridLayout gridLayout = new GridLayout();
			// With 3 rows and 3 columns the nine boxes share the 181x121 area, about 60 by 40
			// pixels each.
			gridLayout.setRows(3);
			gridLayout.setColumns(3);
			jPanel_GRIDINTERACT = new JPanel();
			jPanel_GRIDINTERACT.setLayout(gridLayout);
			jPanel_GRIDINTERACT.setBounds(new Rectangle(315, 180, 181, 121));
			// Row by row, box [x][y] stands for map[x][y], in the order the engine reads the
			// eight neighbours.
			for (int x = 0; x < 3; x++)
				for (int y = 0; y < 3; y++)
					jPanel_GRIDINTERACT.add(getJCheckBox_GRID_INT_magique(x, y));
		}
		return jPanel_GRIDINTERACT;
	}
	
	/**
	 * This method initializes jPanel_PARTICULE_MANAGER	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_PARTICULE_MANAGER() {
		if (jPanel_PARTICULE_MANAGER == null) {
			
			GridBagConstraints constraints4 = new GridBagConstraints();
			constraints4.insets = new Insets(0, 0, 0, 0);
			
			// The buttons panel goes in row 1 and is stretched to the column width.
			constraints4.gridy = 1;
			constraints4.ipadx = 0;
			constraints4.fill = GridBagConstraints.HORIZONTAL;
			constraints4.gridx = 0;
			GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.gridx = 0;
			// ipadx and ipady add 187 and 195 pixels to the info panel's size, so its 400x100
			// preferred size becomes 587x295 in row 0.
			constraints3.ipadx = 187;
			constraints3.ipady = 195;
			constraints3.gridy = 0;
			jPanel_PARTICULE_MANAGER = new JPanel();
			jPanel_PARTICULE_MANAGER.setLayout(new GridBagLayout());
			jPanel_PARTICULE_MANAGER.add(getJPanel_PARTICULE_INFO(), constraints3);
			jPanel_PARTICULE_MANAGER.add(getJPanel_BOUTONS_PARTICULE(), constraints4);
		}
		return jPanel_PARTICULE_MANAGER;
	}

	/**
	 * This method initializes jPanel_PARTICULE_INFO	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_PARTICULE_INFO() {
		if (jPanel_PARTICULE_INFO == null) {
			jLabel_WEIGHT_LATERAL = new JLabel();
			jLabel_WEIGHT_LATERAL.setName("jLabel_WEIGHT");
			jLabel_WEIGHT_LATERAL.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_WEIGHT_LATERAL.setText("LATERAL_WEIGHT");
			jLabel_WEIGHT_LATERAL.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_DEAD_PROBABILITY = new JLabel();
			jLabel_DEAD_PROBABILITY.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_DEAD_PROBABILITY.setText("DEAD_PROBABILITY");
			jLabel_DEAD_PROBABILITY.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_MUTATE_TO = new JLabel();
			jLabel_MUTATE_TO.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_MUTATE_TO.setText("MUTATE_TO");
			jLabel_MUTATE_TO.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_NATURE_TYPE = new JLabel();
			jLabel_NATURE_TYPE.setName("jLabel_NATURE_TYPE");
			jLabel_NATURE_TYPE.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_NATURE_TYPE.setText("NATURE_TYPE");
			jLabel_NATURE_TYPE.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_WEIGHT = new JLabel();
			jLabel_WEIGHT.setName("jLabel_WEIGHT");
			jLabel_WEIGHT.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_WEIGHT.setText("WEIGHT");
			jLabel_WEIGHT.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_NAMED = new JLabel();
			jLabel_NAMED.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_NAMED.setText("NAMED");
			jLabel_NAMED.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel_ID = new JLabel();
			jLabel_ID.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_ID.setText("ID");
			jLabel_ID.setHorizontalTextPosition(SwingConstants.RIGHT);
			
			GridLayout gridLayout1 = new GridLayout();
			// With 7 rows and no column count, GridLayout derives the columns: 14 children over 7
			// rows give 2 columns, so each label sits left of the field added after it.
			gridLayout1.setRows(7);
			jPanel_PARTICULE_INFO = new JPanel();
			jPanel_PARTICULE_INFO.setPreferredSize(new Dimension(400, 100));
			jPanel_PARTICULE_INFO.setLayout(gridLayout1);
			jPanel_PARTICULE_INFO.setName("jPanel_PARTICULE_INFO");
			jPanel_PARTICULE_INFO.add(jLabel_ID, null);
			jPanel_PARTICULE_INFO.add(getJTextField_ID(), null);
			jPanel_PARTICULE_INFO.add(jLabel_NAMED, null);
			jPanel_PARTICULE_INFO.add(getJTextField_NAMED(), null);
			jPanel_PARTICULE_INFO.add(jLabel_WEIGHT, null);
			jPanel_PARTICULE_INFO.add(getJTextField_WEIGHT(), null);
			jPanel_PARTICULE_INFO.add(jLabel_WEIGHT_LATERAL, null);
			jPanel_PARTICULE_INFO.add(getJTextField_WEIGHT_LATERAL(), null);
			jPanel_PARTICULE_INFO.add(jLabel_NATURE_TYPE, null);
			jPanel_PARTICULE_INFO.add(getJTextField_NATURE_TYPE(), null);
			jPanel_PARTICULE_INFO.add(jLabel_MUTATE_TO, null);
			jPanel_PARTICULE_INFO.add(getJTextField_MUTATE_TO(), null);
			jPanel_PARTICULE_INFO.add(jLabel_DEAD_PROBABILITY, null);
			jPanel_PARTICULE_INFO.add(getJTextField_DEAD_PROBABILITY(), null);
		}
		return jPanel_PARTICULE_INFO;
	}

	/**
	 * This method initializes jTextField_ID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_ID() {
		if (jTextField_ID == null) {
			// This field has no listener. Its text is the key that every other field's listener
			// parses to find the descriptor it writes, so changing it redirects the next edit to
			// another particle. Text that is not an integer makes those listeners throw
			// NumberFormatException.
			jTextField_ID = new JTextField();
		}
		return jTextField_ID;
	}

	/**
	 * This method initializes jTextField_NAMED	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_NAMED() {
		if (jTextField_NAMED == null) {
			jTextField_NAMED = new JTextField();
			jTextField_NAMED.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fires when Enter is pressed. The name goes into the descriptor in place, and
					// then the parent is asked to reinit, which no other field does. The combos
					// hold copied name strings, so they keep the old name until
					// remplis_combos_interactions runs again.
					String named = jTextField_NAMED.getText();
					int id = Integer.parseInt(jTextField_ID.getText());
					
					SFC.PM.list_particules_by_id.get(id).named = named;
					parent.reinit();
				}
			});
		}
		return jTextField_NAMED;
	}

	/**
	 * This method initializes jTextField_WEIGHT	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_WEIGHT() {
		if (jTextField_WEIGHT == null) {
			jTextField_WEIGHT = new JTextField();
			jTextField_WEIGHT.setName("jTextField_WEIGHT");
			jTextField_WEIGHT.setToolTipText("The Weight of the particle");
			jTextField_WEIGHT.setPreferredSize(new Dimension(140, 20));
			jTextField_WEIGHT.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Like the other fields here, this writes straight into the descriptor reached
					// through SFC.PM and does not ask the parent to reinit.
					int id = Integer.parseInt(jTextField_ID.getText());
					// Float.parseFloat accepts any float text, and a failed parse leaves DENSITY
					// unchanged.
					SFC.PM.list_particules_by_id.get(id).DENSITY = Float.parseFloat(jTextField_WEIGHT.getText());
				}
			});
		}
		return jTextField_WEIGHT;
	}

	/**
	 * This method initializes jTextField_NATURE_TYPE	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_NATURE_TYPE() {
		if (jTextField_NATURE_TYPE == null) {
			jTextField_NATURE_TYPE = new JTextField();
			jTextField_NATURE_TYPE.setName("jTextField_NATURE_TYPE");
			jTextField_NATURE_TYPE.setToolTipText("1 : Falling one \r\n 0 : Solid one \r\n : -1 : Climbing one");
			jTextField_NATURE_TYPE.setPreferredSize(new Dimension(140, 20));
			jTextField_NATURE_TYPE.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = Integer.parseInt(jTextField_ID.getText());
					// Any integer is stored as typed; nothing here limits it to the 1, 0 and -1
					// values the tooltip lists.
					SFC.PM.list_particules_by_id.get(id).NATURE_TYPE = Integer.parseInt(jTextField_NATURE_TYPE.getText());
				}
			});
		}
		return jTextField_NATURE_TYPE;
	}

	/**
	 * This method initializes jTextField_MUTATE_TO	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_MUTATE_TO() {
		if (jTextField_MUTATE_TO == null) {
			jTextField_MUTATE_TO = new JTextField();
			jTextField_MUTATE_TO.setToolTipText("In wich particule id this one will go on his next life");
			jTextField_MUTATE_TO.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = Integer.parseInt(jTextField_ID.getText());
					// The new id is stored as typed and is not looked up among the descriptors
					// here.
					SFC.PM.list_particules_by_id.get(id).MUTATE_TO_newid = Integer.parseInt(jTextField_MUTATE_TO.getText());
				}
			});
		}
		return jTextField_MUTATE_TO;
	}

	/**
	 * This method initializes jTextField_DEAD_PROBABILITY	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_DEAD_PROBABILITY() {
		if (jTextField_DEAD_PROBABILITY == null) {
			jTextField_DEAD_PROBABILITY = new JTextField();
			jTextField_DEAD_PROBABILITY.setToolTipText("Chance to mutate ; -1 mean never");
			jTextField_DEAD_PROBABILITY.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = Integer.parseInt(jTextField_ID.getText());
					// Parsed as an int, so text such as 0.5 throws NumberFormatException and the
					// old value stays; -1 is stored like any other integer.
					SFC.PM.list_particules_by_id.get(id).DEAD_PROBABILITY = Integer.parseInt(jTextField_DEAD_PROBABILITY.getText());
				}
			});
		}
		return jTextField_DEAD_PROBABILITY;
	}
	
	/**
	 * This method initializes jPanel_BOUTONS_PARTICULE	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_BOUTONS_PARTICULE() {
		if (jPanel_BOUTONS_PARTICULE == null) {
			jLabel_JPANL_PARTICULE_INFOS = new JLabel();
			jLabel_JPANL_PARTICULE_INFOS.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_JPANL_PARTICULE_INFOS.setText("Particules Manager");
			jPanel_BOUTONS_PARTICULE = new JPanel();
			// BoxLayout needs its target panel. The field was assigned on the line above, so this
			// getter call returns that panel instead of building it again.
			jPanel_BOUTONS_PARTICULE.setLayout(new BoxLayout(getJPanel_BOUTONS_PARTICULE(), BoxLayout.Y_AXIS));
			jPanel_BOUTONS_PARTICULE.setPreferredSize(new Dimension(50, 100));
			jPanel_BOUTONS_PARTICULE.add(jLabel_JPANL_PARTICULE_INFOS, null);
			jPanel_BOUTONS_PARTICULE.add(getJButton_ADD_PARTICULE(), null);
		}
		return jPanel_BOUTONS_PARTICULE;
	}

	/**
	 * Creates box [x][y] once and returns the same box after. The listener captures x and y, so
	 * each box writes only its own cell of GRID_INTERACTION.
	 */
	private JCheckBox getJCheckBox_GRID_INT_magique(int x, int y) {
		if (jCheckBox_GRID_INT[x][y] == null) {

			jCheckBox_GRID_INT[x][y] = new JCheckBox();
			
			jCheckBox_GRID_INT[x][y].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Runs only on user clicks. setSelected from code fires no ActionEvent, which
					// is why update_GRID_INTERACT writes GRID_INTERACTION itself.
					if( jCheckBox_GRID_INT[x][y].isSelected())
					{
						GRID_INTERACTION[x][y] = 1;
					}
					else
					{
						GRID_INTERACTION[x][y] = 0;
					}
				}
			});

		}
		return jCheckBox_GRID_INT[x][y];
	}
	
		/**
	 * This method initializes jButton_ADD_PARTICULE	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_ADD_PARTICULE() {
		if (jButton_ADD_PARTICULE == null) {
			jButton_ADD_PARTICULE = new JButton();
			jButton_ADD_PARTICULE.setText("AJOUTE");
			jButton_ADD_PARTICULE.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Goes through the static SandFallClient.SFE rather than this window's PM,
					// then asks the parent to reinit, as a rename does.
					SandFallClient.SFE.Part_Manager.ajoute_particule_description();
					parent.reinit();
				}
			});
		}
		return jButton_ADD_PARTICULE;
	}
	
	/**
	 * Walks the interaction matrix row by row, so link [0][1] is listed before [1][0]. Both loops
	 * use the outer length, so the matrix is read as square.
	 */
	void remplis_List_LINKS()
	{
		 List_Liens = new Vector();
		for (int i = 0; i < PM.list_interactions_particules.length; i++) {
			for (int j = 0; j < PM.list_interactions_particules.length; j++) {
				if (PM.list_interactions_particules[i][j] != null) {
					List_Liens.add(PM.list_interactions_particules[i][j]);
				}
			}
		}
		// setListData installs a new model, which clears any selection and so runs refresh_links
		// through the list's listener.
		jList_LINKS_LIENS.setListData(List_Liens);
	}

	/**
	 * Puts names at a running position m, so the ids found, in increasing order, fill positions 0,
	 * 1, 2 and so on. With only particles 0, 1 and 3, particle 3 lands at position 2. The loop
	 * bound is the matrix length, and existing items are kept, so a second call puts the new names
	 * ahead of the old ones.
	 */
	void remplis_Combo_LINK_SOURCE() {
		

		int m = 0;

		for (int i = 0; i < PM.list_interactions_particules.length; i++) {
			if (PM.list_particules_by_id.get(i) != null) {
				jComboBox_TYPE_1.insertItemAt("" + PM.list_particules_by_id.get(i).named, m);
				jComboBox_TYPE_2.insertItemAt("" + PM.list_particules_by_id.get(i).named, m);
				jComboBox_TYPE_3.insertItemAt("" + PM.list_particules_by_id.get(i).named, m);
				jComboBox_TYPE_4.insertItemAt("" + PM.list_particules_by_id.get(i).named, m);
				// Set once for each particle found, so with no particles the probability text is
				// left as it was.
				jTextField_LINKS_PROPABILITY.setText("N/A");
				m++;
			}
		}

	}

		

	/**
	 * Copies the link's mask into both the boxes and GRID_INTERACTION, so a MODIFIE with no clicks
	 * writes back the same mask. Any map value other than 1 becomes unchecked and 0.
	 */
	private void update_GRID_INTERACT(Particule_interaction_description pis)
	{
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (pis.map[j][i] == 1) {
					jCheckBox_GRID_INT[j][i].setSelected(true);
					GRID_INTERACTION[j][i] = 1;
				} else {
					jCheckBox_GRID_INT[j][i].setSelected(false);
					GRID_INTERACTION[j][i] = 0;
				}
			}
		}

	}

	protected void refresh_links() {

		Particule_interaction_description o = (Particule_interaction_description) jList_LINKS_LIENS.getSelectedValue();
		// Combos 3 and 4 go back to their first item before the reactions are reloaded, so a link
		// with no reactions shows item 0 there. setSelectedIndex(0) throws on an empty combo, so
		// remplis_combos_interactions must run before any link is selected.
		jComboBox_TYPE_3.setSelectedIndex(0);
		jComboBox_TYPE_4.setSelectedIndex(0);
		if (o != null) {
			// Set before the reaction model is cleared, because clearing it and selecting a row
			// run the reaction list's listener, which reads Selected_Links.
			Selected_Links = o;			
			Vector<Particule_interaction_description.Resultat> list = this.Selected_Links.resultats;
			list_reactions.removeAllElements();
			// Copies the Resultat references in order, so row i of the reaction list is resultats
			// element i.
			for (int i = 0; i < list.size(); i++) {
				list_reactions.add(i, list.elementAt(i));
			}
			// The first reaction fills combos 3 and 4 and the probability, so MODIFIE has a number.
			jList_ListReactions.setSelectedIndex(0);
			update_GRID_INTERACT(o);
		}
	
		// These lines run outside the null check. With no list selection, combos 1 and 2 show the
		// pair of the link kept from an earlier selection.
		int idx1 = this.Selected_Links.id_1;
		int idx2 = this.Selected_Links.id_2;
		this.jComboBox_TYPE_1.setSelectedItem(this.PM.get_name_from_id(idx1));
		this.jComboBox_TYPE_2.setSelectedItem(this.PM.get_name_from_id(idx2));
		
	}

	

	/**
	 * modifie_lien receives the link, the four combo names and the parsed probability. Probability
	 * text that is not a float, such as N/A, throws NumberFormatException before modifie_lien is
	 * called.
	 */
	protected void links_modifie() {
		
		if( this.Selected_Links != null )
		{
			boolean ret = this.SFC.modifie_lien(
					this.Selected_Links, 
					(String) this.jComboBox_TYPE_1.getSelectedItem(), 
					(String) this.jComboBox_TYPE_2.getSelectedItem(), 
					(String) this.jComboBox_TYPE_3.getSelectedItem(), 
					(String) this.jComboBox_TYPE_4.getSelectedItem(),
					Float.parseFloat(this.jTextField_LINKS_PROPABILITY.getText())
					);
			
			// The grid is copied and the list rebuilt only when modifie_lien returns true; on
			// false, the link's map and the list stay as they were.
			if( ret )
			{
				// The link takes a copy of the boxes: a box changed later waits for the next MODIFIE.
				for (int i = 0; i < 3; i++)
					this.Selected_Links.map[i] = GRID_INTERACTION[i].clone();
				// check holds the count from before the rebuild; the two prints show whether the
				// rebuilt list holds the same number of links.
				int check = this.List_Liens.size();
				this.List_Liens.removeAllElements();
				System.out.println("doit lire 0 = " + this.List_Liens.size());
				
				remplis_List_LINKS();
				System.out.println("doit lire "+ check  + " = " + this.List_Liens.size());
				
			}
			
		}
	}

	/**
	 * Adds the reaction in the combos as a new link of the pair in combos 1 and 2, or as a new
	 * reaction of that pair's link, through the same path as MODIFIE.
	 */
	protected void links_ajoute() {
		// get_id_from_name gives -1 for a name that no particle has; if either combo holds such a
		// name, the method returns without change.
		int id1 = Particule_Manager.get_id_from_name((String) this.jComboBox_TYPE_1.getSelectedItem());
		int id2 = Particule_Manager.get_id_from_name((String) this.jComboBox_TYPE_2.getSelectedItem());
		if (id1 == -1 || id2 == -1)
			return;
		Particule_interaction_description lien = this.PM.recherche_interaction(id1, id2);
		// A pair with no link yet gets a fresh description, which is not put into the matrix here;
		// links_modifie passes it on to modifie_lien.
		if (lien == null)
			lien = new Particule_interaction_description(id1, id2);
		this.Selected_Links = lien;
		links_modifie();
	}

	protected void links_supprime() {
		Particule_interaction_description o = (Particule_interaction_description) jList_LINKS_LIENS.getSelectedValue();
		if (o != null) {
			// Clears only cell [id_1][id_2] of the static matrix, so a link stored for the reverse
			// pair stays listed. The rebuild then clears the list selection.
			Particule_Manager.list_interactions_particules[o.id_1][o.id_2] = null;
			remplis_List_LINKS();
		}
	}

	/**
	 * Fills the particle tab from the descriptor with this id, including id_material in the ID
	 * field, which the field listeners later parse to pick the descriptor they write. An id with
	 * no descriptor makes the first get return null, and the call throws.
	 */
	public void refresh(int id_particule) {
		jTextField_NAMED.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).named);
		jTextField_ID.setText("" + SFC.PM.list_particules_by_id.get(id_particule).id_material);
		jTextField_WEIGHT.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).DENSITY);
		jTextField_WEIGHT_LATERAL.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).LATERAL_DENSITY);
		jTextField_NATURE_TYPE.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).NATURE_TYPE);
		jTextField_MUTATE_TO.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).MUTATE_TO_newid);
		jTextField_DEAD_PROBABILITY.setText(""+ SFC.PM.list_particules_by_id.get(id_particule).DEAD_PROBABILITY);
	}

	/**
	 * This method initializes jPanel_Comboniz	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Comboniz() {
		if (jPanel_Comboniz == null) {
			// The panel holds only the reaction list. Fill BOTH and weights of 1 stretch the list
			// over the whole 257x151 area at x 314, y 15.
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.weighty = 1.0;
			gridBagConstraints5.gridx = 0;
			jPanel_Comboniz = new JPanel();
			jPanel_Comboniz.setLayout(new GridBagLayout());
			jPanel_Comboniz.setBounds(new Rectangle(314, 15, 257, 151));
			jPanel_Comboniz.add(getJScrollPane1(), gridBagConstraints5);
		}
		return jPanel_Comboniz;
	}

	/**
	 * This method initializes jPanel_Transmutations	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Transmutations() {
		if (jPanel_Transmutations == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			// The rule list takes all spare space in column 0; the editing panel follows in the
			// next column, with default constraints, at its preferred size.
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.gridx = 0;
			jPanel_Transmutations = new JPanel();
			jPanel_Transmutations.setLayout(new GridBagLayout());
			jPanel_Transmutations.add(getJScrollPane(), gridBagConstraints6);
			jPanel_Transmutations.add(getJPanel_GestionTransmuation(), new GridBagConstraints());
		}
		return jPanel_Transmutations;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJList_Transmutations());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList_Transmutations	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList_Transmutations() {
		if (jList_Transmutations == null) {
			// Bound to list_transmutations, so clearing or refilling that model changes the list
			// and its selection.
			jList_Transmutations = new JList( this.list_transmutations);
			jList_Transmutations.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Runs on each selection change, including those caused when
					// refraichis_list_transmutations clears the model.
					refresh_transmutBoxes();
				}
			});
		}
		return jList_Transmutations;
	}

	protected void refresh_transmutBoxes() {

		// Rules are read in pairs by integer division: row 5 gives 5/2*2 = 4 and 5, and row 4
		// gives the same pair. With no selection the index is -1, and -1/2 truncates to 0, so
		// rules 0 and 1 are read.
		int idx = this.jList_Transmutations.getSelectedIndex();
		int realidx1 = ((idx/2)*2);
		int realidx2 = ((idx/2)*2)+1;
		TransmutationRule rule1 = Particule_Manager.TransmutRules.get(realidx1);
		TransmutationRule rule2 = Particule_Manager.TransmutRules.get(realidx2);
		
		// Both rules of the pair go to standard error, but only the first fills the fields below.
		System.err.println("Rule 1 =" + rule1);
		System.err.println("Rule 2 =" + rule2);
		
		// get_name_from_id turns the stored ids into names, the form transmut_modifie reads back
		// with get_id_from_name.
		this.jTextField_TransmutFrom.setText("" + this.PM.get_name_from_id(rule1.id_name1));
		this.jTextField_TransmutTo.setText("" + this.PM.get_name_from_id(rule1.id_name2));
		this.jTextField_TransmutTemperature.setText("" + rule1.level);
		
	}

	/**
	 * Writes the three fields into the rule they show, the first of the selected pair. A name
	 * that no particle has leaves the rule unchanged.
	 */
	protected void transmut_modifie() {
		int idx = this.jList_Transmutations.getSelectedIndex();
		// Uses the same pairing as refresh_transmutBoxes: row 3 edits rule 2.
		TransmutationRule rule1 = Particule_Manager.TransmutRules.get((idx/2)*2);
		int id1 = Particule_Manager.get_id_from_name(this.jTextField_TransmutFrom.getText());
		int id2 = Particule_Manager.get_id_from_name(this.jTextField_TransmutTo.getText());
		// The temperature is parsed before the names are checked, so text that is not a float
		// throws, and no rule changes even when both names are valid.
		float level = Float.parseFloat(this.jTextField_TransmutTemperature.getText());
		if (id1 != -1 && id2 != -1) {
			rule1.setId_name1(id1);
			rule1.setId_name2(id2);
			rule1.setLevel(level);
			// The list holds the rule objects themselves, so the rebuild is what makes it redraw
			// their text; clearing the model also drops the selection.
			refraichis_list_transmutations();
		}
	}
	
	/**
	 * Clears the model, then appends every rule in TransmutRules order, so row i is rule i.
	 * TransmutRules is static, so reading it through SFC.PM reaches the same list as
	 * Particule_Manager.TransmutRules.
	 */
	public void refraichis_list_transmutations() {

		this.list_transmutations.clear();
		for (int i = 0; i < Particule_Manager.TransmutRules.size(); i++) {

			
			TransmutationRule  tr = SFC.PM.TransmutRules.get(i);
			list_transmutations.add(i, tr);
			
		}


	}

	/**
	 * This method initializes jPanel_GestionTransmuation	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_GestionTransmuation() {
		if (jPanel_GestionTransmuation == null) {
			jPanel_GestionTransmuation = new JPanel();
			// edit1 and the empty edit2 sit side by side, each at its preferred size.
			jPanel_GestionTransmuation.setLayout(new GridBagLayout());
			jPanel_GestionTransmuation.add(getJPanel_edit1(), new GridBagConstraints());
			jPanel_GestionTransmuation.add(getJPanel_edit2(), new GridBagConstraints());
		}
		return jPanel_GestionTransmuation;
	}

	/**
	 * This method initializes jPanel_edit1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_edit1() {
		if (jPanel_edit1 == null) {
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			// The three fields share row 0 from left to right. The button goes one row down, in
			// column 3, past the last field.
			gridBagConstraints9.gridx = 3;
			gridBagConstraints9.gridy = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints8.weightx = 1.0D;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints7.weightx = 1.0D;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.weightx = 1.0D;
			jPanel_edit1 = new JPanel();
			jPanel_edit1.setLayout(new GridBagLayout());
			jPanel_edit1.add(getJTextField_TransmutFrom(), gridBagConstraints);
			jPanel_edit1.add(getJTextField_TransmutTo(), gridBagConstraints7);
			jPanel_edit1.add(getJTextField_TransmutTemperature(), gridBagConstraints8);
			jPanel_edit1.add(getJButton_TransmutMODIFY(), gridBagConstraints9);
		}
		return jPanel_edit1;
	}

	/**
	 * This method initializes jPanel_edit2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_edit2() {
		if (jPanel_edit2 == null) {
			jPanel_edit2 = new JPanel();
			jPanel_edit2.setLayout(new GridBagLayout());
		}
		return jPanel_edit2;
	}

	/**
	 * This method initializes jTextField_TransmutFrom	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_TransmutFrom() {
		if (jTextField_TransmutFrom == null) {
			// The number is the width in columns used for the preferred size; the To and
			// temperature fields use the same.
			jTextField_TransmutFrom = new JTextField(6);
		}
		return jTextField_TransmutFrom;
	}

	/**
	 * This method initializes jTextField_TransmutTo	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_TransmutTo() {
		if (jTextField_TransmutTo == null) {
			jTextField_TransmutTo = new JTextField(6);
		}
		return jTextField_TransmutTo;
	}

	/**
	 * This method initializes jTextField_TransmutTemperature	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_TransmutTemperature() {
		if (jTextField_TransmutTemperature == null) {
			jTextField_TransmutTemperature = new JTextField(6);
		}
		return jTextField_TransmutTemperature;
	}

	/**
	 * This method initializes jButton_TransmutMODIFY	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_TransmutMODIFY() {
		if (jButton_TransmutMODIFY == null) {
			jButton_TransmutMODIFY = new JButton();
			jButton_TransmutMODIFY.setText("MODIFIE");
			jButton_TransmutMODIFY.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					transmut_modifie();
				}
			});
		}
		return jButton_TransmutMODIFY;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJList_ListReactions());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jList_ListReactions	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList_ListReactions() {
		if (jList_ListReactions == null) {
			jList_ListReactions = new JList( this.list_reactions);
			jList_ListReactions.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					
					// Runs on every selection change, including those caused when list_reactions
					// is cleared and refilled. The pair comes from Selected_Links, while the
					// reaction is read from the link that recherche_interaction finds for that
					// pair. Row numbers match its resultats when it is the same link refresh_links
					// copied from.
					int idx1 = Selected_Links.id_1;
					int idx2 = Selected_Links.id_2;
					Particule_interaction_description r = PM.recherche_interaction(idx1, idx2);
					

					int residx = jList_ListReactions.getSelectedIndex();
					// -1 means no row is selected, as right after the model is cleared, and then
					// the editor is left unchanged.
					if( residx != -1)
					{
						// Row 2, for example, reads resultats element 2: its od_res1 and od_res2
						// names go to combos 3 and 4, and its probability goes to the text field.
						int idx3 = r.resultats.elementAt(residx).od_res1;
						int idx4 = r.resultats.elementAt(residx).od_res2;
						
						float proba = r.resultats.elementAt(residx).probability;
						
						// Combos are selected by name. A name that is not an item of a
						// non-editable combo leaves that combo's selection as it was.
						jComboBox_TYPE_1.setSelectedItem( PM.get_name_from_id(idx1));
						jComboBox_TYPE_2.setSelectedItem( PM.get_name_from_id(idx2));
						jComboBox_TYPE_3.setSelectedItem( PM.get_name_from_id(idx3));
						jComboBox_TYPE_4.setSelectedItem( PM.get_name_from_id(idx4));
						
						
						jTextField_LINKS_PROPABILITY.setText("" + proba);
					}
				}
			});
		}
		return jList_ListReactions;
	}

	/**
	 * This method initializes jPanel_Editor32	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Editor32() {
		if (jPanel_Editor32 == null) {
			// Stacks five rows in one column: the reacting pair (combos 1 and 2, id_1 and id_2),
			// the two results (combos 3 and 4, od_res1 and od_res2) and the probability field. The
			// panel sits right of the grid, at x 506.
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints15.gridy = 4;
			gridBagConstraints15.weightx = 1.0;
			gridBagConstraints15.gridx = 0;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints14.gridy = 3;
			gridBagConstraints14.weightx = 1.0;
			gridBagConstraints14.gridx = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints13.gridy = 2;
			gridBagConstraints13.weightx = 1.0;
			gridBagConstraints13.gridx = 0;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints12.gridy = 1;
			gridBagConstraints12.weightx = 1.0;
			gridBagConstraints12.gridx = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.gridx = 0;
			jPanel_Editor32 = new JPanel();
			jPanel_Editor32.setLayout(new GridBagLayout());
			jPanel_Editor32.setBounds(new Rectangle(506, 180, 210, 121));
			jPanel_Editor32.add(getJComboBox_TYPE_1(), gridBagConstraints11);
			jPanel_Editor32.add(getJComboBox_TYPE_2(), gridBagConstraints12);
			jPanel_Editor32.add(getJComboBox_TYPE_3(), gridBagConstraints13);
			jPanel_Editor32.add(getJComboBox_TYPE_4(), gridBagConstraints14);
			jPanel_Editor32.add(getJTextField_LINKS_PROPABILITY(), gridBagConstraints15);
		}
		return jPanel_Editor32;
	}

	/**
	 * This method initializes jComboBox_TYPE_1	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox_TYPE_1() {
		if (jComboBox_TYPE_1 == null) {
			jComboBox_TYPE_1 = new JComboBox();
			jComboBox_TYPE_1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Prints on every action event, including selections set from code through
					// setSelectedItem.
					System.err.println(""+jComboBox_TYPE_1.getSelectedIndex());
				}
			});
		}
		return jComboBox_TYPE_1;
	}

	/**
	 * This method initializes jComboBox_TYPE_2	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox_TYPE_2() {
		if (jComboBox_TYPE_2 == null) {
			jComboBox_TYPE_2 = new JComboBox();
		}
		return jComboBox_TYPE_2;
	}

	/**
	 * This method initializes jComboBox_TYPE_3	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox_TYPE_3() {
		if (jComboBox_TYPE_3 == null) {
			jComboBox_TYPE_3 = new JComboBox();
		}
		return jComboBox_TYPE_3;
	}

	/**
	 * This method initializes jComboBox_TYPE_4	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox_TYPE_4() {
		if (jComboBox_TYPE_4 == null) {
			jComboBox_TYPE_4 = new JComboBox();
		}
		return jComboBox_TYPE_4;
	}

	/**
	 * This method initializes jTextField_LINKS_PROPABILITY	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_LINKS_PROPABILITY() {
		if (jTextField_LINKS_PROPABILITY == null) {
			jTextField_LINKS_PROPABILITY = new JTextField(6);
		}
		return jTextField_LINKS_PROPABILITY;
	}

	/**
	 * Clears all four combos, then inserts each descriptor's name at the position given by its
	 * id_material. insertItemAt needs a position no greater than the current item count. Ids met
	 * in the order 0, 1, 2 fill positions 0, 1, 2, but meeting id 3 while only two names are in
	 * throws an index exception.
	 */
	public void remplis_combos_interactions() {

		
        // The names are inserted in whatever order list_particules_by_id.values() returns them.
        Collection col = SFC.PM.list_particules_by_id.values();
        Iterator it = col.iterator();
        jComboBox_TYPE_1.removeAllItems();
		jComboBox_TYPE_2.removeAllItems();
		jComboBox_TYPE_3.removeAllItems();
		jComboBox_TYPE_4.removeAllItems();
        while (it.hasNext()) {

        	Particule_Descriptor p = (Particule_Descriptor) it.next();
			
        	jComboBox_TYPE_1.insertItemAt("" + p.named, p.id_material);
			jComboBox_TYPE_2.insertItemAt("" + p.named, p.id_material);
			jComboBox_TYPE_3.insertItemAt("" + p.named, p.id_material);
			jComboBox_TYPE_4.insertItemAt("" + p.named, p.id_material);
        }

	}

	/**
	 * This method initializes jTextField_WEIGHT_LATERAL	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_WEIGHT_LATERAL() {
		if (jTextField_WEIGHT_LATERAL == null) {
			jTextField_WEIGHT_LATERAL = new JTextField();
			jTextField_WEIGHT_LATERAL.setName("jTextField_WEIGHT");
			jTextField_WEIGHT_LATERAL.setToolTipText("The Weight of the particle");
			jTextField_WEIGHT_LATERAL.setPreferredSize(new Dimension(140, 20));
			jTextField_WEIGHT_LATERAL.addActionListener(new ActionListener() {
				// Writes LATERAL_DENSITY, not DENSITY, into the descriptor named by the ID field.
				// The field shares the WEIGHT field's component name and tooltip.
				public void actionPerformed(ActionEvent e) {
					int id = Integer.parseInt(jTextField_ID.getText());
					SFC.PM.list_particules_by_id.get(id).LATERAL_DENSITY = Float.parseFloat(jTextField_WEIGHT_LATERAL.getText());
				}
			});
		}
		return jTextField_WEIGHT_LATERAL;
	}

}
