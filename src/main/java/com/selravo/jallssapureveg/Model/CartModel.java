/*
 * Holds one cart entry: the item's name, id, quantity and price as strings, its tax as a float,
 * and the chosen modifier, topping, special instruction and a cart id. An instance is either
 * created empty and filled through the setters, or built in one step with the eleven-argument
 * constructor. The class does no validation or computation. Quantity and prices stay as text, so
 * any code that works out totals must parse them first.
 */
package com.selravo.jallssapureveg.Model;

public class CartModel {
    /**
     * This field is public, unlike the others, so it can be changed directly as well as through
     * setItemQty.
     */
    public String ItemQty;
    private String ItemName;
    private String Item_Id;
    /**
     * A primitive float, so it is never null and is 0 when the no-argument constructor is used.
     */
    private float ItemTax;
    private String ItemCartId;
    private String MofifierId;
    private String TopingId;
    private String ModifierName;
    private String ModifierPrice;
    private String TopingName;
    /**
     * Not a constructor parameter, so it stays null until setSpecialInstruction is called.
     */
    private String SpecialInstruction;
    private String ItemPrice;
    
    public CartModel() {
    }
    
    public String getItemName() {
        return ItemName;
    }
    
    public void setItemName(String itemName) {
        ItemName = itemName;
    }
    
    public String getItemQty() {
        return ItemQty;
    }
    
    public void setItemQty(String itemQty) {
        ItemQty = itemQty;
    }
    
    public String getItemPrice() {
        return ItemPrice;
    }
    
    public void setItemPrice(String itemPrice) {
        ItemPrice = itemPrice;
    }
    
    public String getItem_Id() {
        return Item_Id;
    }
    
    public void setItem_Id(String item_Id) {
        Item_Id = item_Id;
    }
    
    public String getSpecialInstruction() {
        return SpecialInstruction;
    }
    
    public void setSpecialInstruction(String specialInstruction) {
        SpecialInstruction = specialInstruction;
    }
    
    public String getModifierName() {
        return ModifierName;
    }
    
    public void setModifierName(String modifierName) {
        ModifierName = modifierName;
    }
    
    public String getModifierPrice() {
        return ModifierPrice;
    }
    
    public void setModifierPrice(String modifierPrice) {
        ModifierPrice = modifierPrice;
    }
    
    public String getMofifierId() {
        return MofifierId;
    }
    
    public void setMofifierId(String mofifierId) {
        MofifierId = mofifierId;
    }
    
    public String getTopingName() {
        return TopingName;
    }
    
    public void setTopingName(String topingName) {
        TopingName = topingName;
    }
    
    public String getTopingId() {
        return TopingId;
    }
    
    public void setTopingId(String topingId) {
        TopingId = topingId;
    }
    
    public String getItemCartId() {
        return ItemCartId;
    }
    
    public void setItemCartId(String itemCartId) {
        this.ItemCartId = itemCartId;
    }
    
    public float getItemTax() {
        return ItemTax;
    }
    
    public void setItemTax(float itemTax) {
        ItemTax = itemTax;
    }
    
    /**
     * The argument order differs from the field order: modifierName, modifierPrice, then
     * mofifierId, and topingId comes before topingName. Because all of these are strings, passing
     * them in a swapped order still compiles.
     */
    public CartModel(String itemName, String itemQty, String itemPrice, String item_Id,
                     float ItemTax, String modifierName, String modifierPrice,
                     String mofifierId, String topingId, String topingName, String itemCartId) {
        ItemName = itemName;
        ItemQty = itemQty;
        ItemPrice = itemPrice;
        Item_Id = item_Id;
        this.ItemTax = ItemTax;
        ModifierName = modifierName;
        MofifierId = mofifierId;
        ModifierPrice = modifierPrice;
        TopingId = topingId;
        TopingName = topingName;
        ItemCartId = itemCartId;
    }
}
