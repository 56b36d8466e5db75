/*
 * Models the home screen reply under data: one insurance card, a list of baby cards in the same
 * shape, new lessons, baike articles, a commend block and banners. Nothing here assigns a field,
 * so each list or object is null when the reply omits it, and callers must check before iterating.
 * Numbers such as age, scores, counts and prices all arrive as Strings and need parsing where
 * used. Only BannerBean is Serializable, so banners alone can travel in an Intent or Bundle as
 * they are.
 */
package com.jalvivik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据 (index/index)
 */
public class GroupData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InsuranceBean insurance;
        private List<InsuranceBean> baby;
        private List<NewLessonBean> newLesson;
        private List<BaikeBean> baike;
        /**
         * A single object that wraps its own list, unlike the sibling lists, so reaching an item
         * takes data.commend.list.
         */
        private CommendBean commend;
        private List<BannerBean> banner;

        public InsuranceBean getInsurance() {
            return insurance;
        }

        public List<InsuranceBean> getBaby() {
            return baby;
        }

        public List<NewLessonBean> getNewLesson() {
            return newLesson;
        }

        public List<BaikeBean> getBaike() {
            return baike;
        }

        public CommendBean getCommend() {
            return commend;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * 保障卡片；data.baby 的每一项也是这个形状
         */
        public static class InsuranceBean {
            /**
             * A String flag; compare its text, since no conversion to boolean happens here.
             */
            private String is_free;
            private String name;
            private String insured;
            private String url;
            private String baby_name;
            private String bid;
            private String baby_avatar;
            private String age;
            /**
             * sum_score and rank are kept as text, so sorting or comparing them as numbers needs
             * an explicit parse first; as text, "10" sorts before "9".
             */
            private String sum_score;
            private String rank;
            private String scoreText;

            public String getIs_free() {
                return is_free;
            }

            public String getName() {
                return name;
            }

            public String getInsured() {
                return insured;
            }

            public String getUrl() {
                return url;
            }

            public String getBaby_name() {
                return baby_name;
            }

            public String getBid() {
                return bid;
            }

            public String getBaby_avatar() {
                return baby_avatar;
            }

            public String getAge() {
                return age;
            }

            public String getSum_score() {
                return sum_score;
            }

            public String getRank() {
                return rank;
            }

            public String getScoreText() {
                return scoreText;
            }
        }

        public static class NewLessonBean {
            private String id;
            private String title;
            private String desc;
            /**
             * total_audio_length, lesson_count and fictitious_num are strings; their units and
             * format come only from the reply.
             */
            private String total_audio_length;
            private String lesson_count;
            private String fictitious_num;
            private String lesson_img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getTotal_audio_length() {
                return total_audio_length;
            }

            public String getLesson_count() {
                return lesson_count;
            }

            public String getFictitious_num() {
                return fictitious_num;
            }

            public String getLesson_img() {
                return lesson_img;
            }
        }

        /**
         * Keyed by id, unlike the encyclopedia article entries, which use ba_id.
         */
        public static class BaikeBean {
            private String id;
            private String title;
            private String content;
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }
        }

        public static class CommendBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String pro_num;
                private String name;
                private String age;
                /**
                 * fact_money is text like the other amounts, so totals need parsing entry by
                 * entry.
                 */
                private String fact_money;
                private String commend_img;
                private String img_tiny;

                public String getPro_num() {
                    return pro_num;
                }

                public String getName() {
                    return name;
                }

                public String getAge() {
                    return age;
                }

                public String getFact_money() {
                    return fact_money;
                }

                public String getCommend_img() {
                    return commend_img;
                }

                public String getImg_tiny() {
                    return img_tiny;
                }
            }
        }

        /**
         * Serializable with no further members, so every field must stay a Serializable type such
         * as String for an Intent extra to keep working.
         */
        public static class BannerBean implements Serializable {
            private String img_url;
            /**
             * type is a String, so any branching on it compares text.
             */
            private String type;
            private String pro_num;
            private String link;
            private String name;

            public String getImg_url() {
                return img_url;
            }

            public String getType() {
                return type;
            }

            public String getPro_num() {
                return pro_num;
            }

            public String getLink() {
                return link;
            }

            public String getName() {
                return name;
            }
        }
    }
}
