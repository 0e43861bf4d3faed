/*
 * Builds the demo panel, fills its tree table with a fixed hierarchy of TestBean nodes and wires
 * the delete button. The constructor takes the model and root from the table the view already
 * owns, then attaches nodes top-down with setParent: the constructor adds the top node and
 * createDefenceGroup adds the group, which calls createEtkkTeam and then createMatadorTeam. Group
 * nodes pass true for the first boolean constructor flag and worker leaves pass false, false.
 */
package com.dalvolin.ui.components.tree.demo.datalist;

import com.dalvolin.ui.components.tree.DalvolinTreeTableModel;
import com.dalvolin.ui.components.tree.DalvolinTreeTableNode;
import com.dalvolin.ui.components.tree.demo.model.TestBean;
import com.dalvolin.ui.controllers.BaseController;

import java.awt.Window;

/**
 * Controller for {@link DemoDataPanel}.
 *
 */
public class DemoDataListController extends BaseController<Void> {
    /** View of controller. */
    private final DemoDataPanel view;

    /**
     * Constructor.
     *
     * @param frame The parent frame of this controller object.
     */
    public DemoDataListController(Window frame) {
        super("DemoApplicationController");
        view = new DemoDataPanel();
        // Nodes are built against the model the table displays, so each node constructor receives
        // this same model instance.
        DalvolinTreeTableModel<TestBean> treeTableModel = view.getTblDemoData().getModel();
        DalvolinTreeTableNode<TestBean> root = treeTableModel.getRoot();
        DalvolinTreeTableNode<TestBean> dalvolin = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("dalvolin", null), true, true);
        // A node is attached only after its parent exists, so the hierarchy is always built from
        // the root downward.
        dalvolin.setParent(root);
        createDefenceGroup(treeTableModel, dalvolin);
        view.getBtnDelete().addActionListener(e -> {
            // getSelectedRow returns -1 when no row is selected, and the guard then skips
            // removeRow.
            if (view.getTblDemoData().getSelectedRow() != -1) {
                view.getTblDemoData().removeRow(view.getTblDemoData().getSelectedRow());
            }
        });
    }

    /**
     * Creates the group node under the given parent, then adds its two teams in this call order.
     */
    private void createDefenceGroup(DalvolinTreeTableModel<TestBean> treeTableModel, DalvolinTreeTableNode<TestBean> dalvolin) {
        DalvolinTreeTableNode<TestBean> defence = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("savunma", null), true, true);
        defence.setParent(dalvolin);
        createEtkkTeam(treeTableModel, defence);
        createMatadorTeam(treeTableModel, defence);
    }

    /**
     * Unlike the other group nodes, this one passes false as the second flag and gets no children.
     */
    private void createMatadorTeam(DalvolinTreeTableModel<TestBean> treeTableModel, DalvolinTreeTableNode<TestBean> defence) {
        DalvolinTreeTableNode<TestBean> matador = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("matador", null), true, false);
        matador.setParent(defence);
    }

    private void createEtkkTeam(DalvolinTreeTableModel<TestBean> treeTableModel, DalvolinTreeTableNode<TestBean> defence) {
        DalvolinTreeTableNode<TestBean> etkk = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("etkk", null), true, true);
        etkk.setParent(defence);
        DalvolinTreeTableNode<TestBean> etkkDevelopment = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("development", null), true, true);
        etkkDevelopment.setParent(etkk);
        // Adds four leaf nodes, all with both flags false, under the development node.
        for (String worker : new String[]{"Kerem Aydin", "Selim Tas", "Deniz Kaya", "Oya Nur Demir"}) {
            DalvolinTreeTableNode<TestBean> workerNode = new DalvolinTreeTableNode<>(treeTableModel, new TestBean(worker, null), false, false);
            workerNode.setParent(etkkDevelopment);
        }
        DalvolinTreeTableNode<TestBean> etkkTest = new DalvolinTreeTableNode<>(treeTableModel, new TestBean("test", null), true, true);
        etkkTest.setParent(etkk);
        // Same pattern as above: three leaf nodes under the test node.
        for (String worker : new String[]{"Ceren Yildiz", "Pinar Ak", "Seda Ozturk Bal"}) {
            DalvolinTreeTableNode<TestBean> workerNode = new DalvolinTreeTableNode<>(treeTableModel, new TestBean(worker, null), false, false);
            workerNode.setParent(etkkTest);
        }
    }

    /**
     * Returns the {@link DemoDataPanel} view of this controller.
     *
     * @return the view
     */
    public DemoDataPanel getView() {
        // The same panel instance created in the constructor, which main adds to the frame.
        return view;
    }

   }
