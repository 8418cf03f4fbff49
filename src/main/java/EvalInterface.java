/*
 * Builds the main Swing window for configuring and launching OCR evaluation jobs: three tabs
 * (indexation, evaluation, cleanup), a console area, and a status label. The choices collect in
 * one static ParamEvaluation shared by the whole class. The radio buttons and execute buttons set
 * the operation type, while the spinners and lists push their values through listeners;
 * setAllValues re-reads every widget just before an evaluation starts. Each execute button calls
 * disableAll and then starts an EvalOCR runnable on a new thread. Collection statistics read from
 * an XML file seed the spinners and lists, and updateCollectionInfo reloads them. The static
 * helpers reach widgets the constructor creates, so they need an instance to have been built
 * first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PipedInputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EvalInterface extends JPanel{

    /**
     * Status line placed at the bottom of the panel; setLabel replaces its text.
     */
    JLabel label;
    JFrame frame;

    /**
     * Each of these three messages is used both as a tab tooltip and, with ":" appended, as the
     * heading inside that tab.
     */
    String indexationMessage="Indexer le contenu des fichiers XML";
    String cleanMessage="Effacer les index et les fichiers temporaires";
    String evaluationMessage="Contraintes sur le contenu des documents a evaluer";
    

    //PARAMETRES DE L'EVALUATION
    private static ParamEvaluation param = new ParamEvaluation();
    /**
     * Set by the constructor to the newest instance; listeners and the EvalOCR threads receive it.
     */
    public static EvalInterface ei;
    /**
     * Last worker thread started by an execute button; closing the window interrupts it.
     */
    static Thread evalOCR;
    //FICHIERS POUR LES DONNEES
    private static Collection     actualCollection;
    /**
     * Computed once in the constructor; updateCollectionInfo rereads the same path.
     */
    private static String         collectionFile;
    /**
     * These widgets are static so the static enable/disable/update helpers can reach them without
     * an instance.
     */
    static JRadioButton indexationButton, cleanButton;
    static JButton indexationExecButton,cleanExecButton,evaluationExecButton;
    static JCheckBox evalSegCheckBox;
    /**
     * The no-argument JSpinner uses an unbounded integer number model, which is why the code below
     * parses getValue().toString() with Integer.valueOf.
     */
    static JSpinner maxEditionDateSpinner = new JSpinner();
    static JSpinner minEditionDateSpinner = new JSpinner();
    static JSpinner minFontSizeSpinner = new JSpinner();
    static JSpinner maxFontSizeSpinner = new JSpinner();
    static JList typeFontList = new JList();
    static JList typePageSupportList = new JList();
    
    /**
     * Shared by the evaluation-tab labels and spinner text fields.
     */
    static Font myFont=new Font("Arial", Font.PLAIN, 15);

    
    /**
     * Order matters: the collection file must be read before the tabs are built, because
     * createEvaluationDialogBox seeds its spinners and lists from actualCollection.
     */
    public EvalInterface(JFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        ei=this;
        
        //RECUPERATION DU FICHIER CONTENANT LES STATISTIQUES DE LA COLLECTION
        try{
            // The data file sits in a "donnees" folder beside the working directory, e.g. working
            // dir /opt/app/bin gives /opt/app/donnees/Index_collection.xml. A failure here only
            // prints the trace, leaving collectionFile at its previous value (null on first
            // construction).
            String actualPath =new File(".").getCanonicalPath();
            File dir = new File(actualPath);
            String parentDir=dir.getParent();
            String rootDirectory=parentDir+File.separator+"donnees";
            collectionFile=rootDirectory+File.separator+"Index_collection.xml";
        }
        catch(Throwable t){t.printStackTrace();}
        // Replaced rather than reused, so nothing from an earlier read survives.
        actualCollection=new Collection();
        FileUtilities.readCollectionFile(collectionFile,actualCollection);
         
        //create panels
        JPanel indexationTab = createIndexationDialogBox();
        JPanel evaluationTab = createEvaluationDialogBox();
        JPanel cleanTab = createCleanDialogBox();
        //create label
        label = new JLabel( "Cliquer sur le bouton \"executer!\" pour lancer l'operation.", JLabel.CENTER);
        Border padding = BorderFactory.createEmptyBorder(20,20,5,20);
        indexationTab.setBorder(padding);
        evaluationTab.setBorder(padding);
        cleanTab.setBorder(padding);   
        //create tabbed pane
        final JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Indexation", null, indexationTab, indexationMessage);
        tabbedPane.addTab("Evaluation", null,evaluationTab, evaluationMessage);
        tabbedPane.addTab("Autres", null, cleanTab, cleanMessage);
        //create overall panel
        add(tabbedPane,BorderLayout.PAGE_START);
        // Indices 0 and 2 are Indexation and Autres, matching the addTab order; the Evaluation tab
        // has no radio button, since its execute button sets the operation itself.
        tabbedPane.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){ 
                // Leaving a tab clears its radio button and leaves no operation chosen.
                param.setTypeOperation(null);
                if( tabbedPane.getSelectedIndex()!=0)
                    indexationButton.setSelected(false);
                if( tabbedPane.getSelectedIndex()!=2)
                    cleanButton.setSelected(false);
            }
        });
        
        //create console display 
        PipedInputStream pin = new PipedInputStream();
        // Console text area built on the piped stream above; it is placed in the CENTER region, so
        // it takes the space between the tabs and the status label.
        final TextAreaStdOut outputArea      = new TextAreaStdOut(pin,10,120);
        outputArea.setEditable(true);
        outputArea.setFont(new Font("Dialog", Font.PLAIN, 12));
           
        JLabel outputLabel = new JLabel("CONSOLE");
        outputLabel.setForeground(Color.black);
        // The panel keeps JPanel's default FlowLayout, so the label and console appear in add
        // order.
        JPanel outputPanel=new JPanel();
        outputPanel.setBackground(Color.gray);
        
        
        GridBagConstraints gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.insets=new Insets(15, 10, 15, 10);
        outputPanel.add(outputLabel,gridConstraints);
        
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=1;
        gridConstraints.insets=new Insets(25, 20, 20, 20);
        outputPanel.add(outputArea,gridConstraints);
        
        add(outputPanel,BorderLayout.CENTER);
        outputPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        
        //label
        add(label,BorderLayout.PAGE_END);
        label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Asks the toolkit to re-lay out the window continuously while it is being resized.
        Toolkit.getDefaultToolkit().setDynamicLayout(true);
        
    }

 void setLabel(String newText) {
        label.setText(newText);
    }

    // Indexation
    private JPanel createIndexationDialogBox(){
        // createPane adds only the first nbPanels entries of jPanel, so the two must agree.
        final int nbPanels = 1;
        final JPanel[] jPanel=new JPanel[nbPanels];
        indexationExecButton=null;
        
        JPanel indexationPanel=new JPanel();
        indexationPanel.setBackground(Color.blue);
        
        
        // The radio button is not in a ButtonGroup; its action only records "indexation" as the
        // pending operation in param.
        indexationButton = new JRadioButton("Indexation");
        indexationButton.addActionListener(new ActionListener(){ 
              public void actionPerformed(ActionEvent ae){
                     ei.getParam().setTypeOperation("indexation");
                  }
         });
        indexationButton.setSelected(false);
        GridBagConstraints gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.insets=new Insets(5, 10, 0, 10); 
        indexationPanel.add(indexationButton, gridConstraints);
        
        jPanel[0]=indexationPanel;
        
        
        // Executer bouton
        indexationExecButton = new JButton("Executer!");
        // The click does nothing unless an operation has been chosen. disableAll runs before the
        // thread starts, so no second job can be launched. If creating or starting the thread
        // throws, the message is printed and the buttons stay disabled. Clearing the radio with
        // setSelected fires no action event, so param still holds "indexation" until the tab
        // changes.
        indexationExecButton.addActionListener(new ActionListener(){ 
           public void actionPerformed(ActionEvent ae){
               if(param.getTypeOperation()!=null){
                   try{
                      disableAll();
                      evalOCR=new Thread(new EvalOCR(param, ei));
                      evalOCR.start();
                      indexationButton.setSelected(false);
                      }
                   catch( Exception ex){System.out.println(" Execution impossible ");ex.printStackTrace(); }
               }
           }
        });
            
        
        return createPane(indexationMessage+":", indexationExecButton, jPanel, nbPanels);
    }

    /**
     * Stacks the heading label and the first nbPanels sub-panels vertically at the top, and puts
     * the execute button, styled white on black, along the bottom.
     */
    private JPanel createPane(String description, JButton execButton,JPanel[] jPane,int nbPanels ) {
        
    	JPanel box =new JPanel();
        JLabel label = new JLabel(description);
        
        box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
        box.add(label);
        
        for (int i = 0; i < nbPanels; i++){
            box.add(jPane[i]);
        }
        execButton.setBackground(Color.black);
        execButton.setForeground(Color.white);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(box, BorderLayout.PAGE_START);
        pane.add(execButton, BorderLayout.PAGE_END);
        return pane;
    }

    /**
     * Lays panels out in a two-column grid by pairing index i with i+nbPanels/2. For example, with
     * 4 panels numPerColumn is 2 and the rows are (0,2) and (1,3), so the first half fills the
     * left column. With an odd count, e.g. 5, only indices 0 to 3 are added. Unlike createPane, it
     * leaves the button's colors unchanged.
     */
    private JPanel create2ColPane(String description, JButton showButton,JPanel[] jPane,int nbPanels ) {
        JLabel label = new JLabel(description);
        int numPerColumn=nbPanels/2;
        JPanel grid = new JPanel(new GridLayout(0,2));
        for (int i = 0; i < numPerColumn; i++){
            grid.add(jPane[i]);
            grid.add(jPane[i+numPerColumn]);
        }
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
        box.add(label);
        grid.setAlignmentX(Component.LEFT_ALIGNMENT);
        box.add(grid);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(box, BorderLayout.PAGE_START);
        pane.add(showButton, BorderLayout.PAGE_END);
        
        return pane;
    }

    // Nettoyage
    private JPanel createCleanDialogBox() {
        cleanExecButton=null;
        final int nbPanels = 1;
        final JPanel[] jPanel=new JPanel[nbPanels];
        
        JPanel cleanPanel=new JPanel();
        cleanPanel.setBackground(Color.blue);
        // Same pattern as the indexation tab: the radio action records "nettoyage" as the
        // operation.
        cleanButton = new JRadioButton("Nettoyage");
        cleanButton.addActionListener(new ActionListener(){ 
              public void actionPerformed(ActionEvent ae){
                     ei.getParam().setTypeOperation("nettoyage");
                  }
         });
        cleanButton.setSelected(false);
       
        GridBagConstraints gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.insets=new Insets(5, 10, 0, 10); 
        cleanPanel.add(cleanButton,gridConstraints); 
        
        jPanel[0]=cleanPanel;
         
        // Executer bouton
        cleanExecButton = new JButton("Executer!");
        // Mirrors the indexation execute handler: it needs a chosen operation, disables
        // everything, starts the worker and clears the radio, leaving param's operation set.
        cleanExecButton.addActionListener(new ActionListener(){ 
           public void actionPerformed(ActionEvent ae){
               if(param.getTypeOperation()!=null){
                   try{
                      disableAll();
                      evalOCR=new Thread(new EvalOCR(param, ei));
                      evalOCR.start();
                      cleanButton.setSelected(false);
                      }
                   catch( Exception ex){System.out.println(" Execution impossible ");ex.printStackTrace(); }
               }
           }
        });
        
        return createPane(cleanMessage+":", cleanExecButton, jPanel, nbPanels);
    }

    //ÉVALUATION - Paramètres de la collection
    private	JPanel createEvaluationDialogBox() {
        // Builds four panels in display order: edition dates, document support, fonts, and the
        // segmentation switch. Every control also initializes its field in param at build time, so
        // param is complete even if the user changes nothing.
        evaluationExecButton=null;
        final int nbPanels = 4;
        final JPanel[] jPanel=new JPanel[nbPanels];
        
        //DATE DE PUBLICATION
        JPanel editionDatePanel=new JPanel();
        editionDatePanel.setBackground(Color.blue);
      
        JLabel editionDateLabel= new JLabel();
        editionDateLabel.setFont(myFont);
        editionDateLabel.setForeground(Color.WHITE);
        editionDateLabel.setText("Date d'edition (min et max):");
        
        // The min and max edition dates from the collection file become the spinners' starting
        // values.
        int maxEditionDate=actualCollection.maxEditionDate;
        int minEditionDate=actualCollection.minEditionDate;
        
        minEditionDateSpinner.setValue(minEditionDate);
        maxEditionDateSpinner.setValue(maxEditionDate);
        
         //Specifier grille
        GridBagConstraints gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.weightx=0.0;
        gridConstraints.anchor=GridBagConstraints.LINE_START;
        
        editionDatePanel.add(editionDateLabel);
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=1;
        gridConstraints.weightx=2.0;
        gridConstraints.anchor=GridBagConstraints.CENTER;
        
        
        ((JSpinner.DefaultEditor)minEditionDateSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        ((JSpinner.DefaultEditor)minEditionDateSpinner.getEditor()).getTextField().setFont(myFont);
        minEditionDateSpinner.setPreferredSize(new Dimension(100,30));
        editionDatePanel.add(minEditionDateSpinner);
        
        // Seeds param with the current value, because the change listener only fires on later
        // edits. A non-integer spinner value would make Integer.valueOf throw
        // NumberFormatException.
        param.setDateDebut(Integer.valueOf(minEditionDateSpinner.getValue().toString()).intValue());
        minEditionDateSpinner.addChangeListener(new ChangeListener(){ 
               public void stateChanged(ChangeEvent ae){
                   param.setDateDebut(Integer.valueOf(minEditionDateSpinner.getValue().toString()).intValue());
               }
           }); 
        
        gridConstraints.gridx=0;
        gridConstraints.gridy=2;
        gridConstraints.weightx=2.0;
        
        ((JSpinner.DefaultEditor)maxEditionDateSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        ((JSpinner.DefaultEditor)maxEditionDateSpinner.getEditor()).getTextField().setFont(myFont);
        maxEditionDateSpinner.setPreferredSize(new Dimension(100,30));
        editionDatePanel.add(maxEditionDateSpinner);
        
        // Same seeding for the upper date bound.
        param.setDateFin(Integer.valueOf(maxEditionDateSpinner.getValue().toString()).intValue());
        maxEditionDateSpinner.addChangeListener(new ChangeListener(){ 
               public void stateChanged(ChangeEvent ae){
                   param.setDateFin(Integer.valueOf(maxEditionDateSpinner.getValue().toString()).intValue());
               }
           }); 
        
        
        //TYPE DE SUPPORT DE DOCUMENT
        JPanel pageSupportPanel=new JPanel();
        pageSupportPanel.setBackground(Color.blue);
        
        JLabel pageSupportLabel= new JLabel();
        pageSupportLabel.setFont(myFont);
        pageSupportLabel.setForeground(Color.WHITE);
        pageSupportLabel.setText("Type de support de document :");
        
        // Fallback support names, used only when the collection file lists no supports.
        final String [] PageSupportTypes ={ "PAPIER MAS NB","MICROFILM","PAPIER REL NB"};
        
        DefaultListModel typePageSupportModel=new DefaultListModel();
        ArrayList<String> tmpArray = new ArrayList<String>();
        // The first entry is preselected below, and tmpArray mirrors that single selection
        // so param agrees with the list from the start. An empty vector falls back to the fixed
        // support names.
        if(actualCollection.documentSupportListVector.size()!=0){
            tmpArray.add((String)actualCollection.documentSupportListVector.elementAt(0));
            for (int x=0;x<actualCollection.documentSupportListVector.size();x++){
                typePageSupportModel.addElement(actualCollection.documentSupportListVector.elementAt(x));
            }
        }
        else{
            tmpArray.add(PageSupportTypes[0]);
            for (int x=0;x<PageSupportTypes.length;x++){
                typePageSupportModel.addElement(PageSupportTypes[x]);
            }
        }
        
        typePageSupportList.setModel(typePageSupportModel);
        // The selection listener is added further down, so this initial selection does not reach
        // param; the explicit setSupport below covers it.
        typePageSupportList.setSelectedIndex(0);
        param.setSupport(tmpArray);
        
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.insets=new Insets(5, 10, 0, 10); 
        pageSupportPanel.add(pageSupportLabel,gridConstraints); 
        // Fixed width with three visible rows. Longer lists scroll inside the pane.
        typePageSupportList.setFixedCellWidth(180);
        typePageSupportList.setVisibleRowCount(3);
        
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=1;
        gridConstraints.insets=new Insets(0, 10, 0, 10);
        JScrollPane pageSupportListPane=new JScrollPane(typePageSupportList);
        pageSupportPanel.add(pageSupportListPane, gridConstraints);
        // A JList allows multiple-interval selection by default. Each change rebuilds the full
        // list of selected names in index order and replaces param's support list, so an empty
        // selection gives an empty list.
        typePageSupportList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent le)
            {
                int[] indices=typePageSupportList.getSelectedIndices();
                ArrayList<String> tempArray=new ArrayList<String>();
                for(int i:indices) tempArray.add((String)typePageSupportList.getModel().getElementAt(i));
                param.setSupport(tempArray);
            }
        });
        
        //POLICES
        JPanel fontPanel=new JPanel();
        fontPanel.setBackground(Color.blue);
        
        JLabel fontLabel= new JLabel();
        fontLabel.setFont(myFont);
        fontLabel.setForeground(Color.WHITE);
        fontLabel.setText("Fontes :");
        
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=0;
        gridConstraints.insets=new Insets(0, 10, 0, 10); 
        fontPanel.add(fontLabel, gridConstraints);
        
         
        // Fallback font names, used only when the collection file lists no fonts.
        final String [] fontTypes ={ "ARIAL","TIMES NEW ROMAN","GARAMOND","BERKELEY","BOLIDE"};
        
        int minFontSize=actualCollection.minFontSize;
        int maxFontSize=actualCollection.maxFontSize;
        minFontSizeSpinner.setValue(minFontSize);
        maxFontSizeSpinner.setValue(maxFontSize);
        
        minFontSizeSpinner.setPreferredSize(new Dimension(100,30));
        ((JSpinner.DefaultEditor)minFontSizeSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        ((JSpinner.DefaultEditor)minFontSizeSpinner.getEditor()).getTextField().setFont(myFont);
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=1;
        fontPanel.add(minFontSizeSpinner, gridConstraints);
        // Font controls start disabled and are enabled only when segmentation evaluation is
        // checked.
        minFontSizeSpinner.setEnabled(false);
        
        // Seeds param with the minimum font size, because the listener only fires on later edits.
        param.setFonteMin(Integer.valueOf(minFontSizeSpinner.getValue().toString()).intValue());
        minFontSizeSpinner.addChangeListener(new ChangeListener(){ 
               public void stateChanged(ChangeEvent ae){
                   param.setFonteMin(Integer.valueOf(minFontSizeSpinner.getValue().toString()).intValue());
               }
           }); 
        
        maxFontSizeSpinner.setPreferredSize(new Dimension(100,30));
        ((JSpinner.DefaultEditor)maxFontSizeSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        ((JSpinner.DefaultEditor)maxFontSizeSpinner.getEditor()).getTextField().setFont(myFont);
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=2;
        fontPanel.add(maxFontSizeSpinner, gridConstraints);
        maxFontSizeSpinner.setEnabled(false);
        
        // Seeds param with the maximum font size, for the same reason.
        param.setFonteMax(Integer.valueOf(maxFontSizeSpinner.getValue().toString()).intValue());
        maxFontSizeSpinner.addChangeListener(new ChangeListener(){ 
               public void stateChanged(ChangeEvent ae){
                   param.setFonteMax(Integer.valueOf(maxFontSizeSpinner.getValue().toString()).intValue());
               }
           }); 
        
        
        DefaultListModel typeFontModel=new DefaultListModel();
        tmpArray = new ArrayList<String>();
        // Same scheme as the support list: the first entry goes to param, and the model holds
        // either the collection's fonts or the fallback names.
        if(actualCollection.fontListVector.size()!=0){
            tmpArray.add((String)actualCollection.fontListVector.elementAt(0));
            for (int x=0;x<actualCollection.fontListVector.size();x++){
                typeFontModel.addElement(actualCollection.fontListVector.elementAt(x));
            }
        }
        else{
            tmpArray.add(fontTypes[0]);
            for (int x=0;x<fontTypes.length;x++){
                typeFontModel.addElement(fontTypes[x]);
            }
        }
        param.setTypeFonte(tmpArray);
        
        typeFontList.setModel(typeFontModel);
        // As with the support list, this preselection happens before the listener is added, so
        // param is seeded directly above.
        typeFontList.setSelectedIndex(0);
        typeFontList.setVisibleRowCount(3);
        typeFontList.setEnabled(false);
        gridConstraints=new GridBagConstraints();
        gridConstraints.gridx=0;
        gridConstraints.gridy=3;
        JScrollPane fontListPane=new JScrollPane(typeFontList);
        fontPanel.add(fontListPane, gridConstraints);

        // Replaces param's font list with every selected name, in index order.
        typeFontList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent le)
            {
                int[] indices=typeFontList.getSelectedIndices();
                ArrayList<String> tempArray=new ArrayList<String>();
                for(int i:indices) tempArray.add((String)typeFontList.getModel().getElementAt(i));
                param.setTypeFonte(tempArray);
            }
        });
        
        
        // EVALUER SEGMENTATION
        JPanel evalSegPanel=new JPanel();
        evalSegCheckBox = new JCheckBox("Evaluer la segmentation?");
        // Default level "page" matches the unchecked box.
        param.setNiveauEvalutation("page");
        // A ChangeListener also fires on rollover and press, not only on selection. Reading
        // isSelected each time keeps the handler consistent. Checked means line level ("ligne")
        // with the font controls enabled; unchecked means page level with them disabled.
        evalSegCheckBox.addChangeListener(new ChangeListener(){ 
               public void stateChanged(ChangeEvent ce){
                   if (evalSegCheckBox.isSelected()) {
                       param.setNiveauEvalutation("ligne");
                       maxFontSizeSpinner.setEnabled(true);
                       minFontSizeSpinner.setEnabled(true);
                       typeFontList.setEnabled(true);    
                   }
                   else{
                       param.setNiveauEvalutation("page");
                       maxFontSizeSpinner.setEnabled(false);
                       minFontSizeSpinner.setEnabled(false);
                       typeFontList.setEnabled(false);    
                   }
               }
           });   
        evalSegPanel.add(evalSegCheckBox);
        
        // The array order fixes the top-to-bottom order in createPane.
        jPanel[0]=editionDatePanel;
        
        jPanel[1]=pageSupportPanel;
        
        jPanel[2]=fontPanel;
        
        jPanel[3]=evalSegPanel;

        // Executer bouton
        evaluationExecButton = new JButton("Executer!");
        evaluationExecButton.addActionListener(new ActionListener(){ 
           public void actionPerformed(ActionEvent ae){
                  // Because the operation is set right here, the null check below always passes
                  // for this button. setAllValues then copies every widget into param before the
                  // worker starts.
                  ei.getParam().setTypeOperation("evaluation");
                  if(param.getTypeOperation()!=null){
                      try{
                          disableAll();
                          setAllValues();
                          evalOCR=new Thread(new EvalOCR(param,ei));
                          evalOCR.start(); 
                      }
                      catch( Exception ex){System.out.println(" Execution impossible "); ex.printStackTrace(); }
                  }
           }
        });
         
        return createPane(evaluationMessage+":", evaluationExecButton, jPanel, nbPanels);
    }

    /**
     * Builds the frame on the event thread and installs the panel as the content pane.
     */
    private static void createAndShowGUI() {

        //Create and set up the window.
        JFrame frame = new JFrame("Evaluation des OCRs");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter(){
            // Interrupting only requests the worker to stop; System.exit then ends the process
            // whether or not it has stopped.
            public void windowClosing(WindowEvent winEvt){
                if (evalOCR != null){
                    evalOCR.interrupt(); evalOCR=null;
                }
                System.exit(0);
            }
            });

        EvalInterface newContentPane = new EvalInterface(frame);
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);
        // pack computes a preferred size, but setSize below overrides it with a screen fraction.
        // For example, a 1920x1080 screen gives 1420x864, since 0.74*1920=1420.8 is truncated and
        // 0.8*1080=864.
        frame.pack();

        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize((int)(0.74*screenSize.width),(int)(0.8*screenSize.height));
        frame.setResizable(false);
        frame.setVisible(true);
    }
    
    public static void main(String[] args) {
    	//Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            createAndShowGUI();
            }
        });
    }
    
     /**
      * Returns the single shared ParamEvaluation itself, so callers see and change the same
      * settings the widgets write to.
      */
     public static ParamEvaluation getParam(){
  	  return param;
    }
    
    /**
     * Toggles only the three execute buttons; the radios and the checkbox keep their state.
     */
    public static void disableButtons(){
        indexationExecButton.setEnabled(false);
        cleanExecButton.setEnabled(false);
        evaluationExecButton.setEnabled(false);
    }
    public static void enableButtons(){
        indexationExecButton.setEnabled(true);
        cleanExecButton.setEnabled(true);
        evaluationExecButton.setEnabled(true);
    }
    /**
     * Re-enables everything disableAll turns off. The font spinners and font list are left alone
     * because the segmentation checkbox governs them.
     */
    public static void enableAll(){
        indexationButton.setEnabled(true);
        cleanButton.setEnabled(true);
        indexationExecButton.setEnabled(true);
        cleanExecButton.setEnabled(true);
        evaluationExecButton.setEnabled(true);
        evalSegCheckBox.setEnabled(true);
    }
    /**
     * Locks the operation controls while a job runs. The date spinners and lists are not included
     * and stay editable.
     */
    public static void disableAll(){
        indexationButton.setEnabled(false);
        cleanButton.setEnabled(false);
        indexationExecButton.setEnabled(false);
        cleanExecButton.setEnabled(false);
        evaluationExecButton.setEnabled(false);
        evalSegCheckBox.setEnabled(false);
    }
    
    /**
     * Rereads the collection file into a new Collection and pushes its values into the widgets.
     * Spinner setValue fires the change listeners, so param's dates and font sizes follow. Unlike
     * construction, there is no fallback when a vector is empty.
     */
    public static void updateCollectionInfo() {
        actualCollection=new Collection();
        FileUtilities.readCollectionFile(collectionFile,actualCollection);
        int maxEditionDate=actualCollection.maxEditionDate;
        int minEditionDate=actualCollection.minEditionDate;
        minEditionDateSpinner.setValue(minEditionDate);
        maxEditionDateSpinner.setValue(maxEditionDate);
        
        int minFontSize=actualCollection.minFontSize;
        int maxFontSize=actualCollection.maxFontSize;
        minFontSizeSpinner.setValue(minFontSize);
        maxFontSizeSpinner.setValue(maxFontSize);
        
        DefaultListModel typeFontModel;
        typeFontModel= new DefaultListModel();
        for (int x=0;x<actualCollection.fontListVector.size();x++)
            typeFontModel.addElement(actualCollection.fontListVector.elementAt(x));
        // JList.setModel clears the selection, so the indices read next are empty and param's font
        // list becomes empty until the user selects again. Indexing the vector directly is
        // consistent because the model was filled from that same vector.
        typeFontList.setModel(typeFontModel);
        
        int[] indices=typeFontList.getSelectedIndices();
                ArrayList<String> tempArray=new ArrayList<String>();
                for(int i:indices) tempArray.add((String)actualCollection.fontListVector.elementAt(i));
                param.setTypeFonte(tempArray);
                
        typeFontModel= new DefaultListModel();
        for (int x=0;x<actualCollection.documentSupportListVector.size();x++)
            typeFontModel.addElement(actualCollection.documentSupportListVector.elementAt(x));
        // Same as for fonts: the new model clears the selection, and param's support list ends up
        // empty.
        typePageSupportList.setModel(typeFontModel);
        
        indices=typePageSupportList.getSelectedIndices();
                tempArray=new ArrayList<String>();
                for(int i:indices) tempArray.add((String)actualCollection.documentSupportListVector.elementAt(i));
                param.setSupport(tempArray);

        
    }
    
    /**
     * Copies the current widget state into param, overriding anything the listeners set. This
     * keeps param in step with the screen after model swaps in updateCollectionInfo. Font sizes
     * and fonts are copied even when their controls are disabled at page level.
     */
    public static void setAllValues(){
        // getSelectedValues returns the selected items in index order, matching what the selection
        // listeners build.
        Object[] values=typeFontList.getSelectedValues();
        ArrayList<String> tempArray = new ArrayList<String>();
        for(int i=0; i<values.length; i++) tempArray.add(((String)values[i]));
        param.setTypeFonte(tempArray);
        values=typePageSupportList.getSelectedValues();
        tempArray = new ArrayList<String>();
        for(int i=0; i<values.length; i++) tempArray.add(((String)values[i]));
        param.setSupport(tempArray);
        
        param.setFonteMax(Integer.valueOf(maxFontSizeSpinner.getValue().toString()).intValue());
        param.setFonteMin(Integer.valueOf(minFontSizeSpinner.getValue().toString()).intValue());
        param.setDateDebut(Integer.valueOf(minEditionDateSpinner.getValue().toString()).intValue());
        param.setDateFin(Integer.valueOf(maxEditionDateSpinner.getValue().toString()).intValue());
    
    }
}
