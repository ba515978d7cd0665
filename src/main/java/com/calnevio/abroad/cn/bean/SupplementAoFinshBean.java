/*
 * Carries the supplementary materials saved for an order in three parts: one Info record, a list
 * of Referrer entries and a list of DataExperience entries. The picture fields hold stored file
 * names or paths as strings, and the dates are longs. Each part has getters only.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The supplementary materials stored for an order.
 */
public class SupplementAoFinshBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Any of the three parts may be null when that part was never saved.
     */
    public static class Data {
        private Info info;
        /**
         * Each entry is one referee; the list may be empty.
         */
        private List<Referrer> referrer;
        /**
         * Each entry is one past job with its own start and end times.
         */
        private List<DataExperience> experience;

        public Info getInfo() {
            return info;
        }

        public List<Referrer> getReferrer() {
            return referrer;
        }

        public List<DataExperience> getExperience() {
            return experience;
        }
    }

    /**
     * The applicant's personal details and the pictures of their documents.
     */
    public static class Info {
        /**
         * The report, study and passport pictures each come as one string per language or
         * document.
         */
        private String report_cn_pic;
        private String report_en_pic;
        private String study_cn_pic;
        private String study_en_pic;
        private String passport_pic;
        private String lang_pic;
        private String name;
        /**
         * An int code; the class gives no mapping for its values.
         */
        private int sex;
        /**
         * A long time value, 0 if never set.
         */
        private long birthday;
        private String address;
        private String email;

        public String getReport_cn_pic() {
            return report_cn_pic;
        }

        public String getReport_en_pic() {
            return report_en_pic;
        }

        public String getStudy_cn_pic() {
            return study_cn_pic;
        }

        public String getStudy_en_pic() {
            return study_en_pic;
        }

        public String getPassport_pic() {
            return passport_pic;
        }

        public String getLang_pic() {
            return lang_pic;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * One referee's name, role, subject and contact details, all as text.
     */
    public static class Referrer {
        private String name;
        private String professional;
        private String subject;
        private String email;
        private String address;

        public String getName() {
            return name;
        }

        public String getProfessional() {
            return professional;
        }

        public String getSubject() {
            return subject;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * One job held by the applicant.
     */
    public static class DataExperience {
        private String company;
        /**
         * start_at and end_at are longs, 0 if never set.
         */
        private long start_at;
        private long end_at;
        private String address;
        private String job;
        private String content;

        public String getCompany() {
            return company;
        }

        public long getStart_at() {
            return start_at;
        }

        public long getEnd_at() {
            return end_at;
        }

        public String getAddress() {
            return address;
        }

        public String getJob() {
            return job;
        }

        public String getContent() {
            return content;
        }
    }
}
