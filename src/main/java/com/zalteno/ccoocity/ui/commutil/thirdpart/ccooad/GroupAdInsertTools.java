/*
 * Splices group cards and ad slots into a feed list at fixed offsets, changing the given list in
 * place and returning it. insertData is the entry point: it stores the channel ID in static state,
 * then picks one of three layouts from the two ad flags, with the local-ad flag winning when both
 * are set. Each layout first strips null groups from groupData. For feeds of at least 16 items,
 * each layout inserts at the highest index first, so the later, lower inserts don't move the
 * earlier targets. Shorter feeds get at most two groups near or at the end and no ads. Ad slots
 * are either placeholder beans that insertData fills from CcooAdManger, or objects that
 * insertCurrentAD builds from the channel's platform setting.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad;

import android.app.Activity;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.ad.QuestGMADFirst;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroupData;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.XinXiLiuBean;

import java.util.List;

/**
 * All members are static; channelID is the only state carried from one call to the next.
 */
public class GroupAdInsertTools {

    /**
     * Static, so it is shared by every caller. insertData overwrites it on each call and
     * insertCurrentAD reads it, so calling insertBeiyeAdAndGroup directly uses whatever channel
     * was set last, or 0 before any insertData call.
     */
    private static int channelID;// 插入位置使用需要

    /**
     * Returns the same allData instance it was given, after in-place inserts. When both flags are
     * true the local-ad path runs and isBeiyeAd is ignored; ccooAdManger is only consulted on that
     * path.
     */
    public static List<Object> insertData(Activity mActivity, List<Object> allData, IntelligcenGroupData groupData, boolean isCcoocityAd, boolean isBeiyeAd, CcooAdManger ccooAdManger, int mChannelID) {

        // Must be set before the layout call, because insertCurrentAD reads channelID while the
        // Beiye layout runs.
        channelID = mChannelID;// 给位置赋值

        if (!isBeiyeAd && !isCcoocityAd) {// 不插广告，只插群组
            // Neither ad flag is set, so only groups are inserted and no ad slots.
            insertGroup(allData, groupData);// 行业群组
        } else if (isCcoocityAd) {//只使用本地广告
            // This layout adds MyMainBean(true) rows, and the loop below attaches their ads.
            insertCcooAdAndGroup(allData, groupData, ccooAdManger);
            // Without a manager, the rows added by insertCcooAdAndGroup stay in the list with no
            // ShouyeAdEntity and nothing is uploaded.
            if (ccooAdManger != null) {
                String adidStr = "";
                // Walks the whole list, so every entry whose isCcooAd() is true and that has no
                // entity yet gets whatever getAd() returns, in list order. This includes entries
                // left from an earlier call.
                for (Object obj : allData) {
                    if (obj instanceof MyMainBean) {
                        MyMainBean b = ((MyMainBean) obj);
                        if (b.isCcooAd() && b.getShouyeAdEntity() == null) {
                            ShouyeAdEntity adEntity = ccooAdManger.getAd();
                            // Only ads with isShow 1 add an ID, but the entity is set below either
                            // way. Once it is non-null, the check above skips this slot on later
                            // passes.
                            if (adEntity != null && adEntity.getIsShow() == 1) {// 要收集的二级广告id
                                // IDs are joined with a leading comma; for example, shown ads 5
                                // and 9 give ",5,9".
                                adidStr += "," + adEntity.getId();
                            }
                            b.setShouyeAdEntity(adEntity);
                        }
                    }
                }
                if (!TextUtils.isEmpty(adidStr)) {// 上传广告浏览信息
                    // replaceFirst drops only that leading comma, so ",5,9" is uploaded as "5,9".
                    // The empty check skips the upload when no shown ad was found.
                    CcooAdManger.upload(adidStr.replaceFirst(",", ""));
                }
            }
        } else {
            // Only reached when isBeiyeAd is true and isCcoocityAd is false.
            insertBeiyeAdAndGroup(mActivity, allData, groupData);
        }
        return allData;
    }

    /**
     * 插入群组
     */
    public static List<Object> insertGroup(List<Object> allData, IntelligcenGroupData groupData) {

        // Places up to three groups into the feed with no ads. sizeAll is read before any insert,
        // so the 16-item test applies to the feed as passed in.
        int sizeAll = allData.size();
        int sizeGroup = 0;// 群组数量
        if (groupData != null && groupData.getIntelligcenGroupData() != null) {
            // Walks backwards so that remove(i) doesn't shift the indices still to be checked.
            // This changes the caller's groupData list itself.
            for (int i = groupData.getIntelligcenGroupData().size() - 1; i >= 0; i--) {//首先把null群组去掉
                if (groupData.getIntelligcenGroupData().get(i) == null) {
                    groupData.getIntelligcenGroupData().remove(i);
                }
            }
            sizeGroup = groupData.getIntelligcenGroupData().size();
        }
        // With at least 16 items, every index used below (at most 14) is in range for add and
        // addAll.
        if (sizeAll >= 16) {// 数据不少于16条
            // Only the first three groups are used; groups past index 2 are ignored. Group 2 goes
            // in at 14 before group 1 at 9 and group 0 at 4. For 20 items and wrapped groups, the
            // cards end at indices 4, 10 and 16, just before original items 4, 9 and 14.
            if (sizeGroup > 2) {// 有3个群组
                List<IntelligcenGroup> lists = groupData.getIntelligcenGroupData().get(2);
                XinXiLiuBean group = new XinXiLiuBean();
                // Every group list in this branch must be non-null and non-empty, since get(0) is
                // read without a check. Null groups are removed first, as on the other paths.
                int sty = lists.get(0).getStyle();
                // Styles 6, 7 and 8 splice every element of the group into the feed as separate
                // rows. Other styles wrap the whole list in one XinXiLiuBean that takes its group
                // and style from the first element.
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(14, lists);
                } else {
                    group.setIntellGroup(lists.get(0).getIntellGroup());
                    group.setStyle(lists.get(0).getStyle());
                    group.setmGroup(lists);
                    allData.add(14, group);// 3拥有16条数据
                }

                // This runs after the insert at 14, so index 9 still points at original item 9.
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(1);
                XinXiLiuBean group1 = new XinXiLiuBean();
                int sty1 = lists1.get(0).getStyle();
                if (sty1 == 6 || sty1 == 7 || sty1 == 8) {
                    allData.addAll(9, lists1);// 2拥有10条数据
                } else {
                    group1.setIntellGroup(lists1.get(0).getIntellGroup());
                    group1.setStyle(lists1.get(0).getStyle());
                    group1.setmGroup(lists1);
                    allData.add(9, group1);// 2拥有10条数据
                }

                List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group2 = new XinXiLiuBean();
                int sty2 = lists2.get(0).getStyle();
                if (sty2 == 6 || sty2 == 7 || sty2 == 8) {
                    allData.addAll(4, lists2);// 1拥有5条数据
                } else {
                    group2.setIntellGroup(lists2.get(0).getIntellGroup());
                    group2.setStyle(lists2.get(0).getStyle());
                    group2.setmGroup(lists2);
                    allData.add(4, group2);// 1拥有5条数据
                }
            } else if (sizeGroup > 1) {// 有2个群组
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(1);
                XinXiLiuBean group1 = new XinXiLiuBean();
                int sty = lists1.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(9, lists1);
                } else {
                    group1.setIntellGroup(lists1.get(0).getIntellGroup());
                    group1.setStyle(lists1.get(0).getStyle());
                    group1.setmGroup(lists1);
                    allData.add(9, group1);// 2拥有10条数据
                }

                List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group2 = new XinXiLiuBean();
                int sty2 = lists2.get(0).getStyle();
                if (sty2 == 6 || sty2 == 7 || sty2 == 8) {
                    allData.addAll(4, lists2);
                } else {
                    group2.setIntellGroup(lists2.get(0).getIntellGroup());
                    group2.setStyle(lists2.get(0).getStyle());
                    group2.setmGroup(lists2);
                    allData.add(4, group2);// 1拥有5条数据
                }
            } else if (sizeGroup == 1) {// 有1个群组
                List<IntelligcenGroup> lists = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group = new XinXiLiuBean();
                int sty = lists.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(4, lists);
                } else {
                    group.setIntellGroup(lists.get(0).getIntellGroup());
                    group.setStyle(lists.get(0).getStyle());
                    group.setmGroup(lists);
                    allData.add(4, group);// 1拥有5条数据
                }
            }
        } else {
            // For feeds under 16 items, the null and empty checks below also cover empty group
            // lists, which the 16-plus branch doesn't check.
            if (groupData != null && groupData.getIntelligcenGroupData() != null && groupData.getIntelligcenGroupData().size() > 0) {// 有1个群组
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group1 = new XinXiLiuBean();
                if (lists1 != null && lists1.size() > 0) {
                    int sty = lists1.get(0).getStyle();
                    if (sty == 6 || sty == 7 || sty == 8) {
                        // add and addAll at index 8 need a size of at least 8, hence the test for
                        // more than 7; shorter feeds get the group appended at the end. For
                        // example, 10 rows plus a wrapped card become 11 with the card at index 8,
                        // while 5 rows become 6 with the card last.
                        if (allData.size() > 7) {
                            allData.addAll(8, lists1);// 1拥有5条数据
                        } else {
                            allData.addAll(lists1);
                        }
                    } else {
                        group1.setIntellGroup(lists1.get(0).getIntellGroup());
                        group1.setStyle(lists1.get(0).getStyle());
                        group1.setmGroup(lists1);
                        if (allData.size() > 7) {// 有7个刚刚好，假如7个以上插入8没问题。
                            allData.add(8, group1);
                        } else {
                            allData.add(group1);
                        }
                    }
                }
                // The second group is only ever appended, and only if the list, already grown by
                // the first group, holds more than 11 items. For example, 14 rows plus one card
                // give 15, so it is added; 10 rows plus one card give 11, so it is dropped.
                if (groupData.getIntelligcenGroupData().size() > 1) {
                    List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(1);
                    XinXiLiuBean group2 = new XinXiLiuBean();
                    if (lists2 != null && lists2.size() > 0) {
                        int sty = lists2.get(0).getStyle();
                        if (sty == 6 || sty == 7 || sty == 8) {
                            // A spliced first group of style 6 to 8 adds its full length, so 8
                            // rows plus a 4-element group reach 12 and pass this test.
                            if (allData.size() > 11) {
                                allData.addAll(lists2);
                            }
                        } else {
                            group2.setIntellGroup(lists2.get(0).getIntellGroup());
                            group2.setStyle(lists2.get(0).getStyle());
                            group2.setmGroup(lists2);
                            if (allData.size() > 11) {// 有11个刚刚好，假如11个以上插入12没问题。
                                allData.add(group2);
                            }
                        }
                    }
                }
            }
        }
        return allData;
    }

    /**
     * 判断广告,并插入群组广告
     */
    public static List<Object> insertCcooAdAndGroup(List<Object> allData, IntelligcenGroupData groupData, CcooAdManger ccooAdManger) {

        // Handles null groups and short feeds the same way as insertGroup. In feeds of 16 or more
        // items it also adds MyMainBean(true) rows as local-ad slots for insertData to fill, and
        // uses only the first two groups.
        int sizeAll = allData.size();
        int sizeGroup = 0;// 群组数量
        if (groupData != null && groupData.getIntelligcenGroupData() != null) {
            for (int i = groupData.getIntelligcenGroupData().size() - 1; i >= 0; i--) {//首先把null群组去掉
                if (groupData.getIntelligcenGroupData().get(i) == null) {
                    groupData.getIntelligcenGroupData().remove(i);
                }
            }
            sizeGroup = groupData.getIntelligcenGroupData().size();
        }
        if (sizeAll >= 16) {// 数据不少于16条
            // Inserts at 14, 10, 7 and 4, in that descending order. For 16 rows with wrapped
            // groups, the result is an ad at 4, group 0 at 8, an ad at 12 and group 1 at 17. A
            // spliced group of n rows shifts the later items by n instead of 1.
            if (sizeGroup > 1) {// 有2个群组
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(1);
                XinXiLiuBean group1 = new XinXiLiuBean();
                int sty = lists1.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(14, lists1);
                } else {
                    group1.setIntellGroup(lists1.get(0).getIntellGroup());
                    group1.setStyle(lists1.get(0).getStyle());
                    group1.setmGroup(lists1);
                    allData.add(14, group1);// 2拥有10条数据
                }

                // 插入本地广告
                allData.add(10, new MyMainBean(true));

                List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group2 = new XinXiLiuBean();
                int sty2 = lists2.get(0).getStyle();
                if (sty2 == 6 || sty2 == 7 || sty2 == 8) {
                    allData.addAll(7, lists2);
                } else {
                    group2.setIntellGroup(lists2.get(0).getIntellGroup());
                    group2.setStyle(lists2.get(0).getStyle());
                    group2.setmGroup(lists2);
                    allData.add(7, group2);// 1拥有5条数据
                }

                // 插入本地广告
                allData.add(4, new MyMainBean(true));
            } else if (sizeGroup == 1) {// 有1个群组

                // With one group, the ad at 14 goes in first, then the group at 9, then the ad at
                // 4. For a wrapped group this gives an ad at 4, the group at 10 and an ad at 16.
                allData.add(14, new MyMainBean(true));// 插入本地广告

                List<IntelligcenGroup> lists = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group = new XinXiLiuBean();
                int sty = lists.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(9, lists);
                } else {
                    group.setIntellGroup(lists.get(0).getIntellGroup());
                    group.setStyle(lists.get(0).getStyle());
                    group.setmGroup(lists);
                    allData.add(9, group);// 1拥有5条数据
                }

                // 插入本地广告
                allData.add(4, new MyMainBean(true));
            } else {
                // With no groups, isOnlyOneScreen() reduces the ads to the single slot at 4.
                // Otherwise two slots end up at 4 and 11, since the insert at 4 shifts the one
                // placed at 10. A null manager takes the two-slot path.
                if (ccooAdManger != null && ccooAdManger.isOnlyOneScreen()) {// 只有1个刷新广告
                    allData.add(4, new MyMainBean(true));
                } else {
                    allData.add(10, new MyMainBean(true));// 插入本地广告
                    allData.add(4, new MyMainBean(true));
                }
            }
        } else {
            // Short feeds get the same group placement as insertGroup and no local-ad slots.
            if (groupData != null && groupData.getIntelligcenGroupData() != null && groupData.getIntelligcenGroupData().size() > 0) {// 有1个群组
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group1 = new XinXiLiuBean();
                if (lists1 != null && lists1.size() > 0) {
                    int sty = lists1.get(0).getStyle();
                    if (sty == 6 || sty == 7 || sty == 8) {
                        if (allData.size() > 7) {
                            allData.addAll(8, lists1);// 1拥有5条数据
                        } else {
                            allData.addAll(lists1);
                        }
                    } else {
                        group1.setIntellGroup(lists1.get(0).getIntellGroup());
                        group1.setStyle(lists1.get(0).getStyle());
                        group1.setmGroup(lists1);
                        if (allData.size() > 7) {// 有7个刚刚好，假如7个以上插入8没问题。
                            allData.add(8, group1);
                        } else {
                            allData.add(group1);
                        }
                    }
                }
                if (groupData.getIntelligcenGroupData().size() > 1) {
                    List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(1);
                    XinXiLiuBean group2 = new XinXiLiuBean();
                    if (lists2 != null && lists2.size() > 0) {
                        int sty = lists2.get(0).getStyle();
                        if (sty == 6 || sty == 7 || sty == 8) {
                            if (allData.size() > 11) {
                                allData.addAll(lists2);
                            }
                        } else {
                            group2.setIntellGroup(lists2.get(0).getIntellGroup());
                            group2.setStyle(lists2.get(0).getStyle());
                            group2.setmGroup(lists2);
                            if (allData.size() > 11) {// 有11个刚刚好，假如11个以上插入12没问题。
                                allData.add(group2);
                            }
                        }
                    }
                }
            }
        }

        return allData;
    }

    /**
     * 判断广告,并插入群组广告
     */
    public static List<Object> insertBeiyeAdAndGroup(Activity mActivity, List<Object> allData, IntelligcenGroupData groupData) {
        // Uses the same positions as insertCcooAdAndGroup, but insertCurrentAD builds each ad slot
        // from the channel's platform setting. In a 16-plus feed with no groups it always inserts
        // two slots; mActivity is passed through to the ad requests.
        int sizeAll = allData.size();
        int sizeGroup = 0;// 群组数量
        if (groupData != null && groupData.getIntelligcenGroupData() != null) {
            for (int i = groupData.getIntelligcenGroupData().size() - 1; i >= 0; i--) {//首先把null群组去掉
                if (groupData.getIntelligcenGroupData().get(i) == null) {
                    groupData.getIntelligcenGroupData().remove(i);
                }
            }
            sizeGroup = groupData.getIntelligcenGroupData().size();
        }
        if (sizeAll >= 16) {// 数据不少于16条
            if (sizeGroup > 1) {// 有2个群组
                // Group 1 at 14 goes in before the ad at 10, then group 0 at 7, then the ad at 4.
                // Each insertCurrentAD call adds exactly one element, so positions shift just as
                // with the placeholders in insertCcooAdAndGroup.
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(1);
                XinXiLiuBean group1 = new XinXiLiuBean();
                int sty = lists1.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(14, lists1);
                } else {
                    group1.setIntellGroup(lists1.get(0).getIntellGroup());
                    group1.setStyle(lists1.get(0).getStyle());
                    group1.setmGroup(lists1);
                    allData.add(14, group1);// 2拥有10条数据
                }
                // 插入第二个广告
                insertCurrentAD(mActivity, allData, 10);
                List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group2 = new XinXiLiuBean();
                int sty2 = lists2.get(0).getStyle();
                if (sty2 == 6 || sty2 == 7 || sty2 == 8) {
                    allData.addAll(7, lists2);
                } else {
                    group2.setIntellGroup(lists2.get(0).getIntellGroup());
                    group2.setStyle(lists2.get(0).getStyle());
                    group2.setmGroup(lists2);
                    allData.add(7, group2);// 1拥有5条数据
                }
                // 插入第一个广告
                insertCurrentAD(mActivity, allData, 4);
            } else if (sizeGroup == 1) {// 有1个群组
                // 插入第二个广告
                insertCurrentAD(mActivity, allData, 14);
                // Comes after the ad at 14; the last ad then goes in at 4, so a wrapped group
                // lands at 10 between ads at 4 and 16.
                List<IntelligcenGroup> lists = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group = new XinXiLiuBean();
                int sty = lists.get(0).getStyle();
                if (sty == 6 || sty == 7 || sty == 8) {
                    allData.addAll(9, lists);
                } else {
                    group.setIntellGroup(lists.get(0).getIntellGroup());
                    group.setStyle(lists.get(0).getStyle());
                    group.setmGroup(lists);
                    allData.add(9, group);// 1拥有5条数据
                }
                // 插入第一个广告
                insertCurrentAD(mActivity, allData, 4);
            } else {
                // Without groups, the second ad is added first at 10 and the first at 4, which
                // moves the second to 11.
                insertCurrentAD(mActivity, allData, 10);//插入第二个广告
                insertCurrentAD(mActivity, allData, 4);//插入第一个广告
            }
        } else {
            // Feeds under 16 items get groups only, placed as in insertGroup, and no ad request is
            // made.
            if (groupData != null && groupData.getIntelligcenGroupData() != null && groupData.getIntelligcenGroupData().size() > 0) {// 有1个群组
                List<IntelligcenGroup> lists1 = groupData.getIntelligcenGroupData().get(0);
                XinXiLiuBean group1 = new XinXiLiuBean();
                if (lists1 != null && lists1.size() > 0) {
                    int sty = lists1.get(0).getStyle();
                    if (sty == 6 || sty == 7 || sty == 8) {
                        if (allData.size() > 7) {
                            allData.addAll(8, lists1);// 1拥有5条数据
                        } else {
                            allData.addAll(lists1);
                        }
                    } else {
                        group1.setIntellGroup(lists1.get(0).getIntellGroup());
                        group1.setStyle(lists1.get(0).getStyle());
                        group1.setmGroup(lists1);
                        if (allData.size() > 7) {// 有7个刚刚好，假如7个以上插入8没问题。
                            allData.add(8, group1);
                        } else {
                            allData.add(group1);
                        }
                    }
                }
                if (groupData.getIntelligcenGroupData().size() > 1) {
                    List<IntelligcenGroup> lists2 = groupData.getIntelligcenGroupData().get(1);
                    XinXiLiuBean group2 = new XinXiLiuBean();
                    if (lists2 != null && lists2.size() > 0) {
                        int sty = lists2.get(0).getStyle();
                        if (sty == 6 || sty == 7 || sty == 8) {
                            if (allData.size() > 11) {
                                allData.addAll(lists2);
                            }
                        } else {
                            group2.setIntellGroup(lists2.get(0).getIntellGroup());
                            group2.setStyle(lists2.get(0).getStyle());
                            group2.setmGroup(lists2);
                            if (allData.size() > 11) {// 有11个刚刚好，假如11个以上插入12没问题。
                                allData.add(group2);
                            }
                        }
                    }
                }
            }
        }
        return allData;
    }

    /**
     * Starts a request on the QuestGMADFirst builder with a fixed unit ID, bound to the given
     * activity. It adds nothing to the list, and each adType 0 slot below triggers its own
     * request.
     */
    private static void questAD(Activity mActivity) {// 请求聚合广告
        QuestGMADFirst.getInstance().withADID("AD_UNIT_ID_PLACEHOLDER").withActivity(mActivity).startQuest();
    }

    /**
     * Inserts exactly one element at position and shifts later items by one. The choice rests on
     * AdManager's platform string for slot 0 of the static channelID, so it follows the channel
     * set by the latest insertData call.
     */
    private static void insertCurrentAD(Activity mActivity, List<Object> allData, int position) {
        String adPlartForm = AdManager.getInstance().getAdPlartForm(0, channelID);
        if (adPlartForm != null && !adPlartForm.equals("")) {// 有广告数据位置0
            // Any comma-separated value, such as "2,3", takes this path before the single-value
            // checks. It yields an aggregated slot with adType 0, not a platform-specific one.
            if (adPlartForm.contains(",")) {
                questAD(mActivity);
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 0;
                adSpace.view = null;
                allData.add(position, adSpace);
            } else if (adPlartForm.equals("2")) {// 加载广点通
                allData.add(position, new GdtAdEntity(mActivity));
            } else if (adPlartForm.equals("3")) {// 百度
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 1;
                adSpace.view = null;
                allData.add(position, adSpace);
            } else {// 默认加载聚合广告
                questAD(mActivity);
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 0;
                adSpace.view = null;
                allData.add(position, adSpace);
            }
        } else {// 默认加载聚合广告
            // A null or empty setting also gets the aggregated slot, so one element is inserted
            // whatever the setting holds.
            questAD(mActivity);
            AdSpace adSpace = new AdSpace();
            adSpace.adType = 0;
            adSpace.view = null;
            allData.add(position, adSpace);
        }
    }
}
