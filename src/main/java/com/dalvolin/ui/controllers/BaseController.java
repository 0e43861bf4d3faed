/*
 * Base of a tree of form controllers that tie a value of type T to registered Swing components and
 * track dirty, valid, idle, enabled and can-send flags as BooleanState combinations. Each flag is
 * built in the constructor from local states and from placeholder states that setSubControllers
 * later wraps with the children's flags. When children act together, a parent is dirty if any
 * child is, valid only if all are, and idle only if all are. send walks down the tree and runs
 * each controller's send action only when it is valid, dirty and its send condition holds; reset
 * and forceSend walk the tree without those checks. Subclasses plug in through doGetValue,
 * doSetValue and doCheckValidity, and changes to enabled, localDirty and localValid recolour the
 * components.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.controllers.condition.BooleanState.and;
import static com.dalvolin.ui.controllers.condition.BooleanState.or;
import static com.ekinokssoftware.tropic.zemin.util.lambda.LambdaUtils.nop;

import com.dalvolin.ui.controllers.condition.BooleanState;
import com.ekinokssoftware.tropic.zemin.event.Event;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class BaseController<T> {
    /**
     * Fired by setValue with the value just applied, after dirty and validity were reset; it is
     * not fired when setValue is skipped because the controller is dirty.
     */
    public Event<BaseController<T>, T> valueChanged = new Event<>(this);

    private String name;

    private Editability editability;

    /**
     * True only while setValue applies a value, so component listeners can tell programmatic
     * changes from user edits; ComboFieldController checks it.
     */
    private BooleanState isBeingSet;

    /**
     * The subControllers* states are placeholders that setSubControllers wraps with the children's
     * combined flags; until then they keep their constructor values of not dirty, valid and idle.
     */
    private BooleanState subControllersDirty;
    private BooleanState localDirty;
    private BooleanState dirty;

    private BooleanState subControllersValid;
    private BooleanState localValid;
    private BooleanState valid;

    /**
     * Holder for the states added through addIdleCondition.
     */
    private BooleanState idleCondition;

    private BooleanState subControllersIdle;
    /**
     * Driven by setBusy, while baseImplIdle is cleared by this class during send, forceSend and
     * reset; either being false makes idle and therefore enabled false.
     */
    private BooleanState derivedImplIdle;
    private BooleanState baseImplIdle;
    private BooleanState idle;

    /**
     * When children act together, each child gets its parent's enabled added here, so disabling a
     * parent disables its children.
     */
    private BooleanState enableCondition;
    private BooleanState enabled;

    /**
     * While false, checkValidity marks the controller valid without calling doCheckValidity, and
     * canSend stays false.
     */
    private BooleanState sendCondition;
    private BooleanState canSend;

    private List<BaseController<?>> subControllers = new ArrayList<>();
    private List<JComponent> components = new ArrayList<>();

    private BaseController<?> parent;

    /**
     * Suppresses only the dirty colour; the red invalid colour is still applied.
     */
    private boolean ignoreDirtyColoring = false;

    /**
     * When true, children use this controller's key instead of appending their own names in
     * applyControllerMap.
     */
    private boolean ignoreSubComponentMaps = false;

    // customizable places to add behaviour on send and reset
    private Runnable sendAction = nop;
    private Runnable resetAction = nop;

    // an invalid send is passed up to the parent by default
    private Runnable validSendAction = nop;
    private Runnable invalidSendAction = () -> {
        // Without a parent the invalid send ends here with no effect.
        if (parent != null)
            parent.invalidSendAction.run();
    };

    /**
     * Wires the flags: dirty = localDirty or subControllersDirty, valid = localValid and
     * subControllersValid, idle = all four idle inputs, canSend = dirty and sendCondition, enabled
     * = idle and enableCondition.
     */
    public BaseController(String name) {
        this.name = name;

        editability = Editability.readonly;

        isBeingSet = new BooleanState(false);

        subControllersDirty = new BooleanState(false);
        localDirty = new BooleanState(false);
        dirty = or(localDirty, subControllersDirty);

        subControllersValid = new BooleanState(true);
        localValid = new BooleanState(true);
        valid = and(localValid, subControllersValid);

        idleCondition = new BooleanState(true);
        subControllersIdle = new BooleanState(true);
        derivedImplIdle = new BooleanState(true);
        baseImplIdle = new BooleanState(true);

        idle = and(baseImplIdle, derivedImplIdle, subControllersIdle, idleCondition);

        sendCondition = new BooleanState(true);
        canSend = and(dirty, sendCondition);

        enableCondition = new BooleanState(true);
        enabled = and(idle, enableCondition);

        // A controller with components is revalidated when it becomes enabled, and its colours are
        // refreshed on every change of enabled.
        enabled.onChange(b -> {
            setEnabled(b);
            if (b && !components.isEmpty()) {
                checkValidity();
            }
            updateColors();
        });
        localDirty.onChange(b -> updateColors());
        localValid.onChange(b -> updateColors());
    }

    /**
     * Each call ands the new state with those added before, so every added condition must hold.
     */
    public void addIdleCondition(BooleanState state) {
        addAdditionalCondition(idleCondition, state, (state1, state2) -> and(state1, state2));
    }

    public void addEnableCondition(BooleanState state) {
        addAdditionalCondition(enableCondition, state, (state1, state2) -> and(state1, state2));
    }

    public void addSendCondition(BooleanState state) {
        addAdditionalCondition(sendCondition, state, (state1, state2) -> and(state1, state2));
    }

    /**
     * busy true clears idle and with it enabled, which also disables children that act together
     * with this controller.
     */
    public void setBusy(boolean busy) {
        derivedImplIdle.setValue(!busy);
    }

    public final void send() {
        send(true);
    }

    private final void send(boolean check) {
        // Marks the controller busy, which clears enabled, for the whole send; the flag is
        // restored at the end of the send, also when an action throws.
        baseImplIdle.setValue(false);
        try {
            if (check) {
                // Only the outer call checks the whole subtree; children are sent with false
                // because this recursive check already reached them.
                checkValidity(true);
            }

            if (isValid()) {
                // dirty includes the children, so a clean parent with a dirty child still runs its
                // own send action if its send condition holds.
                if (canSend.isTrue()) {
                    sendAction.run();
                }
                // Each child repeats the validity and canSend test itself; an invalid child runs
                // its own invalidSendAction, which by default hands up to this controller.
                subControllers.forEach(s -> s.send(false));

                // Read after the actions ran, so it sees any change to dirty that they made.
                if (dirty.isTrue()) {
                    validSendAction.run();
                }
            } else {
                invalidSendAction.run();
            }
        } finally {
            baseImplIdle.setValue(true);
        }
    }

    /**
     * Runs the send action of this controller and every descendant without checking validity,
     * dirty or send condition; the valid and invalid send actions are not run.
     */
    public void forceSend() {
        baseImplIdle.setValue(false);
        try {
            sendAction.run();
            subControllers.forEach(s -> s.forceSend());
        } finally {
            baseImplIdle.setValue(true);
        }
    }

    /**
     * Runs each reset action top-down; dirty and validity are left to those actions.
     */
    public final void reset() {
        baseImplIdle.setValue(false);
        try {
            resetAction.run();
            subControllers.forEach(s -> s.reset());
        } finally {
            baseImplIdle.setValue(true);
        }
    }

    public final void checkValidity() {
        checkValidity(false);
    }

    public final void checkValidityRecursively() {
        checkValidity(true);
    }

    /**
     * Only this controller's flag is cleared; invalid children keep valid false.
     */
    public void clearInvalid() {
        localValid.setValue(true);
    }

    private final void checkValidity(boolean recursive) {
        // With sendCondition false, the result is true and doCheckValidity is not called.
        localValid.setValue(sendCondition.isFalse() || doCheckValidity());
        if (recursive) {
            for (BaseController<?> sc : subControllers) {
                sc.checkValidity(true);
            }
        }
    }

    public final boolean isValid() {
        return valid.getValue();
    }

    public final void setSubControllers(BaseController<?>... controllers) {
        setSubControllers(true, controllers);
    }

    /**
     * A first call with no controllers leaves the list empty, so a later call is still accepted.
     * With actTogether false, the children are only linked for parent hand-off and recursion, not
     * for the combined flags.
     */
    public final void setSubControllers(boolean actTogether, BaseController<?>... controllers) {
        if (subControllers.isEmpty()) {
            subControllers.addAll(Arrays.asList(controllers));
            subControllers.forEach(sc -> sc.setParent(this));

            if (actTogether) {
                subControllersIdle.wrap(and(subControllers.stream().map(c -> c.idle).toArray(BooleanState[]::new)));
                subControllersDirty.wrap(or(subControllers.stream().map(c -> c.dirty).toArray(BooleanState[]::new)));
                subControllersValid.wrap(and(subControllers.stream().map(c -> c.valid).toArray(BooleanState[]::new)));
                // Parent idle depends on child idle and child enabled on parent enabled, so one
                // busy child disables its siblings too.
                subControllers.forEach(c -> c.addEnableCondition(enabled));
            }
        } else {
            throw new RuntimeException("Sub controllers can only be set once!");
        }
    }

    /**
     * Null entries are dropped; duplicates are kept and then handled once per entry.
     */
    public final void addComponents(JComponent... components) {
        UiInvokeUtils
                .runAndWait(() -> this.components
                        .addAll(Arrays.asList(components).stream().filter(c -> c != null).collect(Collectors.toList())));
    }

    public void setEditable(boolean editable) {
        // Only text components are changed; other component types are left as they are.
        applyOnComponents(c -> {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setEditable(editable);
            }
        });
    }

    public void setVisible(boolean visible) {
        applyOnComponents(c -> c.setVisible(visible));
    }

    /**
     * Called from the enabled listener with the combined value; ComboFieldController overrides it.
     */
    public void setEnabled(boolean enableVal) {
        applyOnComponents(c -> c.setEnabled(enableVal));
    }

    @Override
    public String toString() {
        return "Controller: " + name;
    }

    public boolean isDirty() {
        return dirty.getValue();
    }

    public void setDirty(Boolean dirty) {
        // Only this controller is revalidated, not its children.
        localDirty.setValue(dirty);
        checkValidity();
    }

    // returns null when controller has no value (for example as main controller has
    // no value itself)
    public final T getValue() {
        return doGetValue();
    }

    public void setValue(T value) {
        setValue(value, false);
    }

    /**
     * Skipped entirely while dirty unless overrideDirty is set, so user edits are not overwritten.
     * isBeingSet is raised before doSetValue so listeners it triggers can ignore the change, dirty
     * is cleared after it, and localValid is forced true before rechecking so a stale invalid mark
     * does not remain if doCheckValidity now passes.
     */
    public final synchronized void setValue(T value, boolean overrideDirty) {
        UiInvokeUtils.runAndWait(() -> {
            if (overrideDirty || !isDirty()) {
                isBeingSet.setValue(true);
                doSetValue(value, overrideDirty);
                setDirty(false);
                localValid.setValue(true);
                checkValidity();
                valueChanged.fire(value);
                isBeingSet.setValue(false);
            }
        });
    }

    public BooleanState getIsBeingSet() {
        return isBeingSet;
    }

    public BooleanState getEnabledState() {
        return enabled;
    }

    public void setParent(BaseController<?> parent) {
        this.parent = parent;
    }

    public void setIgnoreDirtyColoring(boolean ignoreDirtyColoring) {
        this.ignoreDirtyColoring = ignoreDirtyColoring;
    }

    public void setIgnoreSubComponentMaps(boolean ignoreSubComponentMaps) {
        this.ignoreSubComponentMaps = ignoreSubComponentMaps;
    }

    public boolean isIgnoreSubComponentMaps() {
        return ignoreSubComponentMaps;
    }

    public String getName() {
        return name;
    }

    protected T doGetValue() {
        return null;
    }

    protected void doSetValue(T value, boolean overrideDirty) {
    }

    /**
     * Returning false marks this controller invalid and turns its components red; it runs only
     * while sendCondition is true.
     */
    protected boolean doCheckValidity() {
        return true;
    }

    // runs the action on the UI thread and waits for it
    protected final void applyOnComponents(Consumer<JComponent> action) {
        UiInvokeUtils.runAndWait(() -> {
            for (JComponent component : components) {
                action.accept(component);
            }
        });
    }

    /**
     * Only text components, tables, spinners, combo boxes, check boxes and labels are coloured,
     * and a non-editable text component that already has a parent container is skipped. Priority
     * is disabled, then invalid, then dirty: an enabled field that is both invalid and dirty shows
     * red.
     */
    private void updateColors() {
        applyOnComponents(c -> {
            if ((c.getParent() == null || !(c instanceof JTextComponent) || ((JTextComponent) c).isEditable())
                    && (c instanceof JTextComponent || c instanceof JTable || c instanceof JSpinner
                            || c instanceof JComboBox || c instanceof JCheckBox || c instanceof JLabel)) {
                if (!c.isEnabled()) {
                    c.setForeground(UIManager.getColor("TextField.foreground"));
                } else if (localValid.isFalse()) {
                    c.setForeground(Color.RED);
                } else if (!ignoreDirtyColoring && localDirty.isTrue()) {
                    c.setForeground(Color.ORANGE.darker());
                } else {
                    c.setForeground(UIManager.getColor("TextField.foreground"));
                }
            }
        });
    }

    /**
     * The first added state is wrapped directly, later ones are combined with the state wrapped so
     * far: after adding a then b, the holder wraps and(b, a).
     */
    private void addAdditionalCondition(BooleanState to, BooleanState state,
            BiFunction<BooleanState, BooleanState, BooleanState> combiner) {
        BooleanState existing = to.getWrappedState();
        if (existing == null) {
            to.wrap(state);
        } else {
            to.wrap(combiner.apply(state, existing));
        }
    }

    public void setSendAction(Runnable sendAction) {
        // null in this and the next setters installs the no-op instead of failing later on run.
        this.sendAction = sendAction == null ? nop : sendAction;
    }

    public void setResetAction(Runnable resetAction) {
        this.resetAction = resetAction == null ? nop : resetAction;
    }

    public void setValidSendAction(Runnable validSendAction) {
        this.validSendAction = validSendAction == null ? nop : validSendAction;
    }

    public void setInvalidSendAction(Runnable invalidSendAction) {
        // null also drops the default hand-off to the parent, so invalid sends stop here.
        this.invalidSendAction = invalidSendAction == null ? nop : invalidSendAction;
    }

    public Editability getEditability() {
        return editability;
    }

    public void setEditability(Editability editable) {
        this.editability = editable;
    }

    public List<BaseController<?>> getSubControllers() {
        // The internal list itself is returned, not a copy.
        return subControllers;
    }

    public void applyControllerMap(Map<String, Boolean> map, BiConsumer<BaseController<?>, Boolean> action) {
        applyControllerMap(map, action, null);
    }

    public void applyControllerMap(Map<String, Boolean> map, BiConsumer<BaseController<?>, Boolean> action,
            Predicate<BaseController<?>> filter) {
        applyControllerMap(null, false, map, action, filter);
    }

    /**
     * Builds a dotted key per controller from the names down the tree and passes the map's entry
     * for it, null when absent, to action. Only controllers that have components and pass the
     * filter reach action, but the walk always continues into children. Example: root form with
     * child name gives key form.name; if form ignores sub component maps, the child uses form.
     */
    public void applyControllerMap(String parentPath, Boolean useParentName, Map<String, Boolean> map,
            BiConsumer<BaseController<?>, Boolean> action, Predicate<BaseController<?>> filter) {
        String key;

        if (!useParentName) {
            // The public overloads pass a null parentPath and false, so the root's key is its own
            // name.
            key = (parentPath == null) ? getName() : parentPath + "." + getName();
        } else {
            key = (parentPath == null) ? getName() : parentPath;
        }

        if ((filter == null || filter.test(this)) && components.size() > 0) {
            Boolean value = map.get(key);
            action.accept(this, value);
        }
        if (subControllers.size() > 0) {
            subControllers.forEach(
                    sc -> sc.applyControllerMap(key, isIgnoreSubComponentMaps(), map, action, filter));
        }
    }
}
