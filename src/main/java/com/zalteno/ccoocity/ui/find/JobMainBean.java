/*
 * Models a nested result in several parts: a status part (MessageListBean with a code and a
 * message) and a payload (ServerInfoBean holding a job list and a resume list, each wrapped with a
 * count and channel text). It also carries paging numbers and a list of ExtendBean entries. Every
 * class is a plain holder whose setters store the given value and whose getters return it, with no
 * validation, copying or computed values. Object fields start null and numeric fields 0 until set,
 * so code walking from ServerInfo down to a job or resume entry must check each level for null.
 */
package com.zalteno.ccoocity.ui.find;

import java.util.List;

/**
 * The top level pairs the status part with the payload, and Count, GxNum, PageNum, retime and
 * runsum sit alongside them as plain numbers that no method here reads.
 */
public class JobMainBean {

    private MessageListBean MessageList;
    private ServerInfoBean ServerInfo;
    /**
     * Primitive ints default to 0, so an unset count cannot be told apart from an explicit 0.
     */
    private int Count;
    private int GxNum;
    private int PageNum;
    /**
     * The only double in the model; it is stored and returned unchanged.
     */
    private double retime;
    private int runsum;
    private List<ExtendBean> Extend;

    public MessageListBean getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageListBean MessageList) {
        this.MessageList = MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    /**
     * Stores the given list reference, and getExtend returns that same list, so changes made
     * through either one show up in the other.
     */
    public void setExtend(List<ExtendBean> Extend) {
        this.Extend = Extend;
    }

    public List<ExtendBean> getExtend() {
        return Extend;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int GxNum) {
        this.GxNum = GxNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int PageNum) {
        this.PageNum = PageNum;
    }

    public double getRetime() {
        return retime;
    }

    public void setRetime(double retime) {
        this.retime = retime;
    }

    public int getRunsum() {
        return runsum;
    }

    public void setRunsum(int runsum) {
        this.runsum = runsum;
    }

    /**
     * The code is an int that reads 0 when never set, so a caller cannot tell a missing code from
     * a real 0.
     */
    public static class MessageListBean {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Holds the two payload wrappers side by side. Either may be null on its own, since nothing
     * requires both to be set.
     */
    public static class ServerInfoBean {

        private JobInfoListBeanX JobInfoList;
        private ResumeInfoListBeanX ResumeInfoList;

        public JobInfoListBeanX getJobInfoList() {
            return JobInfoList;
        }

        public void setJobInfoList(JobInfoListBeanX JobInfoList) {
            this.JobInfoList = JobInfoList;
        }

        public ResumeInfoListBeanX getResumeInfoList() {
            return ResumeInfoList;
        }

        public void setResumeInfoList(ResumeInfoListBeanX ResumeInfoList) {
            this.ResumeInfoList = ResumeInfoList;
        }



        /**
         * Count is stored as given, and nothing ties it to the size of ResumeInfoList, so the two
         * can differ.
         */
        public static class ResumeInfoListBeanX {

            private int Count;
            private String ChannelInfo;
            /**
             * Shares its name with the field in ServerInfoBean one level up, so reaching the
             * entries takes getResumeInfoList().getResumeInfoList(): the first call returns this
             * wrapper, the second returns the list.
             */
            private List<ResumeInfoListBean> ResumeInfoList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<ResumeInfoListBean> getResumeInfoList() {
                return ResumeInfoList;
            }

            public void setResumeInfoList(List<ResumeInfoListBean> ResumeInfoList) {
                this.ResumeInfoList = ResumeInfoList;
            }

            /**
             * One resume entry, with an int Id where JobBean keeps its ids as Strings.
             */
            public static class ResumeInfoListBean {

                private int Id;
                private String Title;
                private String HearImg;
                private String LinkUrl;
                /**
                 * Sex and the Is… flags below are ints that read 0 when unset; no method here
                 * gives their values any meaning.
                 */
                private int Sex;
                private String LiangDian;
                private String Bornyear;
                private String Record;
                private String Edu;
                private String Salary;
                private String RequirementStr;
                private int IsCmd;
                private int IsDownload;
                /**
                 * UpdateTime is free text, like the date fields in JobBean, and is never parsed
                 * here.
                 */
                private String UpdateTime;
                private int IsActive;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getHearImg() {
                    return HearImg;
                }

                public void setHearImg(String HearImg) {
                    this.HearImg = HearImg;
                }

                public String getLinkUrl() {
                    return LinkUrl;
                }

                public void setLinkUrl(String LinkUrl) {
                    this.LinkUrl = LinkUrl;
                }

                public int getSex() {
                    return Sex;
                }

                public void setSex(int Sex) {
                    this.Sex = Sex;
                }

                public String getLiangDian() {
                    return LiangDian;
                }

                public void setLiangDian(String LiangDian) {
                    this.LiangDian = LiangDian;
                }

                public String getBornyear() {
                    return Bornyear;
                }

                public void setBornyear(String Bornyear) {
                    this.Bornyear = Bornyear;
                }

                public String getRecord() {
                    return Record;
                }

                public void setRecord(String Record) {
                    this.Record = Record;
                }

                public String getEdu() {
                    return Edu;
                }

                public void setEdu(String Edu) {
                    this.Edu = Edu;
                }

                public String getSalary() {
                    return Salary;
                }

                public void setSalary(String Salary) {
                    this.Salary = Salary;
                }

                public String getRequirementStr() {
                    return RequirementStr;
                }

                public void setRequirementStr(String RequirementStr) {
                    this.RequirementStr = RequirementStr;
                }

                public int getIsCmd() {
                    return IsCmd;
                }

                public void setIsCmd(int IsCmd) {
                    this.IsCmd = IsCmd;
                }

                public int getIsDownload() {
                    return IsDownload;
                }

                public void setIsDownload(int IsDownload) {
                    this.IsDownload = IsDownload;
                }

                public String getUpdateTime() {
                    return UpdateTime;
                }

                public void setUpdateTime(String UpdateTime) {
                    this.UpdateTime = UpdateTime;
                }

                public int getIsActive() {
                    return IsActive;
                }

                public void setIsActive(int IsActive) {
                    this.IsActive = IsActive;
                }
            }
        }

        /**
         * Same shape as the resume wrapper: Count is stored apart from the list and may disagree
         * with its size.
         */
        public static class JobInfoListBeanX {

            private int Count;
            private String ChannelInfo;
            /**
             * The same name is reused one level up, so reaching the list takes
             * getJobInfoList().getJobInfoList().
             */
            private List<JobInfoListBean> JobInfoList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<JobInfoListBean> getJobInfoList() {
                return JobInfoList;
            }

            public void setJobInfoList(List<JobInfoListBean> JobInfoList) {
                this.JobInfoList = JobInfoList;
            }

            /**
             * One job entry. JobID, IsMQ and IsTJ are ints here while JobBean stores them as
             * Strings, so moving values between the two types needs conversion.
             */
            public static class JobInfoListBean {

                private int JobID;
                private String Title;
                private String ZomeName;
                private String CompName;
                private int IsMQ;
                private int IsTJ;
                private String Salary;
                private String Record;
                private String Education;
                private String EditTime;
                /**
                 * Declared as Object, so whatever is stored comes back untyped, and readers must
                 * test the runtime type before casting.
                 */
                private Object Position;
                private Object Description;
                private String Fuli;
                /**
                 * The only field in this entry that holds a list of strings. Its getter returns
                 * the stored list itself, not a copy.
                 */
                private List<String> adImgs;

                public void setAdImgs(List<String> adImgs) {
                    this.adImgs = adImgs;
                }

                public List<String> getAdImgs() {
                    return adImgs;
                }

                public int getJobID() {
                    return JobID;
                }

                public void setJobID(int JobID) {
                    this.JobID = JobID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getZomeName() {
                    return ZomeName;
                }

                public void setZomeName(String ZomeName) {
                    this.ZomeName = ZomeName;
                }

                public String getCompName() {
                    return CompName;
                }

                public void setCompName(String CompName) {
                    this.CompName = CompName;
                }

                public int getIsMQ() {
                    return IsMQ;
                }

                public void setIsMQ(int IsMQ) {
                    this.IsMQ = IsMQ;
                }

                public int getIsTJ() {
                    return IsTJ;
                }

                public void setIsTJ(int IsTJ) {
                    this.IsTJ = IsTJ;
                }

                public String getSalary() {
                    return Salary;
                }

                public void setSalary(String Salary) {
                    this.Salary = Salary;
                }

                public String getRecord() {
                    return Record;
                }

                public void setRecord(String Record) {
                    this.Record = Record;
                }

                public String getEducation() {
                    return Education;
                }

                public void setEducation(String Education) {
                    this.Education = Education;
                }

                public String getEditTime() {
                    return EditTime;
                }

                public void setEditTime(String EditTime) {
                    this.EditTime = EditTime;
                }

                public Object getPosition() {
                    return Position;
                }

                public void setPosition(Object Position) {
                    this.Position = Position;
                }

                public Object getDescription() {
                    return Description;
                }

                public void setDescription(Object Description) {
                    this.Description = Description;
                }

                public String getFuli() {
                    return Fuli;
                }

                public void setFuli(String Fuli) {
                    this.Fuli = Fuli;
                }
            }
        }
    }

    /**
     * Declares the same seven fields as the matching ones in JobBean. Here the capitalized
     * parameters share the field names, so each setter needs this. to reach its field.
     */
    public static class ExtendBean {

        private String Name;
        private String Memo;
        private String Pic;
        private String Url;
        private String NavId;
        private String channelUrl;
        private String channelInfo;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getNavId() {
            return NavId;
        }

        public void setNavId(String NavId) {
            this.NavId = NavId;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }

        public String getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(String channelInfo) {
            this.channelInfo = channelInfo;
        }
    }
}
