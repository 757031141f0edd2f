/*
 * A Serializable bean holding one hot-sell entry's fields, exposed through matching getters and
 * setters. Most values, prices and times included, are held as Strings, so any parsing falls to
 * callers. activity_type, goods_num, buy_num and is_end are ints that default to 0 when unset.
 */
package com.zalteno.ccoocity.ui.life.newlife.entity;

import java.util.List;

public class LifeHotSell extends BaseEntity {

    private String id;
    private String goods_id;
    private String title;
    private String add_time;
    /**
     * An int field reads as 0, not null, when it was never set, so a 0 cannot be told apart from a
     * missing value.
     */
    private int activity_type;
    private String tag_ids;
    private String original_img;
    /**
     * Prices are Strings; parse them before comparing or summing, because string order puts "10"
     * before "9".
     */
    private String shop_price;
    private String shop_name;
    private String shop_address;
    private int goods_num;
    private String start_time;
    private String end_time;
    private int buy_num;
    private String price;
    private String sort_val;
    private int is_end;
    private String store_id;
    private String fake_buy_num;
    private String active_url;
    private String shop_price_rmb;
    private String price_rmb;
    private String m_original_img;
    /**
     * The element type is Object, so callers must cast. For Java serialization each element must
     * also be Serializable, or writeObject throws NotSerializableException.
     */
    private List<Object> buy_user;
    private List<Object> tag_names;

    public String getId() {
        return id;
    }

    /**
     * Each setter stores the argument as given, null included, with no trimming or checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSort_val() {
        return sort_val;
    }

    public void setSort_val(String sort_val) {
        this.sort_val = sort_val;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    /**
     * fake_buy_num is a String while buy_num is an int, so the two cannot be combined without
     * parsing.
     */
    public String getFake_buy_num() {
        return fake_buy_num;
    }

    public void setFake_buy_num(String fake_buy_num) {
        this.fake_buy_num = fake_buy_num;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<Object> getBuy_user() {
        return buy_user;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setBuy_user(List<Object> buy_user) {
        this.buy_user = buy_user;
    }

    public List<Object> getTag_names() {
        return tag_names;
    }

    public void setTag_names(List<Object> tag_names) {
        this.tag_names = tag_names;
    }

    /**
     * shop_price_rmb and price_rmb are separate from shop_price and price. Nothing here derives
     * one pair from the other, so each must be set on its own.
     */
    public String getShop_price_rmb() {
        return shop_price_rmb;
    }

    public void setShop_price_rmb(String shop_price_rmb) {
        this.shop_price_rmb = shop_price_rmb;
    }

    public String getPrice_rmb() {
        return price_rmb;
    }

    public void setPrice_rmb(String price_rmb) {
        this.price_rmb = price_rmb;
    }

    /**
     * m_original_img is a separate field from original_img and is never filled from it.
     */
    public String getM_original_img() {
        return m_original_img;
    }

    public void setM_original_img(String m_original_img) {
        this.m_original_img = m_original_img;
    }

    @Override
    public String toString() {
        // Strings print in single quotes and ints bare: id "7" and buy_num 3 give id='7' and
        // buy_num=3, and a null String prints as 'null'. Lists use their own toString, and
        // m_original_img is left out.
        return "LifeHotSell{" +
                "id='" + id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", title='" + title + '\'' +
                ", add_time='" + add_time + '\'' +
                ", activity_type=" + activity_type +
                ", tag_ids='" + tag_ids + '\'' +
                ", original_img='" + original_img + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_address='" + shop_address + '\'' +
                ", goods_num=" + goods_num +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", buy_num=" + buy_num +
                ", price='" + price + '\'' +
                ", sort_val='" + sort_val + '\'' +
                ", is_end=" + is_end +
                ", store_id='" + store_id + '\'' +
                ", fake_buy_num='" + fake_buy_num + '\'' +
                ", active_url='" + active_url + '\'' +
                ", buy_user=" + buy_user +
                ", tag_names=" + tag_names +
                ", shop_price_rmb='" + shop_price_rmb + '\'' +
                ", price_rmb='" + price_rmb + '\'' +
                '}';
    }
}
