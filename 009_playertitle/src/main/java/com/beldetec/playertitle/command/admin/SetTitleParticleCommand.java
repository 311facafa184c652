/*
 * Attaches a particle effect to a title id: args[1] is the title id, args[2] the particle type,
 * and type-specific arguments follow. The id and type are checked on the calling thread. An async
 * task then fills a TitleParticle record by type, adds it through TitleParticleService and reports
 * the result. Super Trails and Super Trails Pro entries take a numeric effect id from args[3]. For
 * certain id ranges they also need three colors in args[4] to args[6], each matching its color
 * enum. Player particle entries store two or three unchecked values.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 设置称号特效
 *
 */
public class SetTitleParticleCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "setTitleParticle";
    }

    @Override
    public String permission() {
        return "playerTitle.setTitleParticle";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        Long titleId = BaseUtil.isNumericToLong(args[1]);
        if (titleId == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        // The parsed enum drives the switch below, while the raw args[2] text is what gets stored
        // as the particle type.
        ParticleTypeEnum typeEnum = ParticleTypeEnum.getEnum(args[2]);
        if (typeEnum == null) {
            sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleParticle titleParticle = new TitleParticle();
                titleParticle.setTitleId(titleId);
                titleParticle.setParticleType(args[2]);
                switch (typeEnum) {
                    case SUPER_TRAILS:
                        String idStr = args[3];
                        // As in the potion buff command, only the trimmed text before the first
                        // "(" is parsed, so "55(x)" becomes id 55.
                        String[] split = idStr.trim().split("\\(");
                        idStr = split[0];
                        Integer id = BaseUtil.isNumericToInt(idStr);
                        titleParticle.setSuperTrailsId(id);
                        // 翅膀类特效需要三个颜色参数
                        if (titleParticle.getSuperTrailsId() == 55 || titleParticle.getSuperTrailsId() == 56) {
                            // Seven arguments are needed so that args[4], args[5] and args[6] all
                            // exist.
                            if (args.length < 7) {
                                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                return;
                            }
                            // All three colors are checked before any is written; a bad one ends
                            // the task before the record is added.
                            SuperTrailsColorEnum wingColorEnum = SuperTrailsColorEnum.getEnum(args[4]);
                            if (wingColorEnum == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            SuperTrailsColorEnum wingColorEnum1 = SuperTrailsColorEnum.getEnum(args[5]);
                            if (wingColorEnum1 == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            SuperTrailsColorEnum wingColorEnum2 = SuperTrailsColorEnum.getEnum(args[6]);
                            if (wingColorEnum2 == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            // The colors are stored as typed, in the order wing color, contour,
                            // third color.
                            titleParticle.setWingColor(args[4]);
                            titleParticle.setWingContour(args[5]);
                            titleParticle.setWingThirdColor(args[6]);
                        }

                        break;
                    case SUPER_TRAILS_PRO:
                        String idStrPro = args[3];
                        String[] splitPro = idStrPro.trim().split("\\(");
                        idStrPro = splitPro[0];
                        Integer idPro = BaseUtil.isNumericToInt(idStrPro);
                        titleParticle.setSuperTrailsId(idPro);
                        // The range is inclusive: ids 300 and 353 both need three colors, while
                        // 299 and 354 are stored with the id alone.
                        if (titleParticle.getSuperTrailsId() >= 300 && titleParticle.getSuperTrailsId() <= 353) {
                            if (args.length < 7) {
                                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                return;
                            }
                            // Pro colors are checked against SuperTrailsProColorEnum instead of
                            // SuperTrailsColorEnum.
                            SuperTrailsProColorEnum superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[4]);
                            if (superTrailsProColorEnum == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            SuperTrailsProColorEnum superTrailsProColorEnum1 = SuperTrailsProColorEnum.getEnum(args[5]);
                            if (superTrailsProColorEnum1 == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            SuperTrailsProColorEnum superTrailsProColorEnum2 = SuperTrailsProColorEnum.getEnum(args[6]);
                            if (superTrailsProColorEnum2 == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                return;
                            }
                            titleParticle.setWingColor(args[4]);
                            titleParticle.setWingContour(args[5]);
                            titleParticle.setWingThirdColor(args[6]);
                        }
                        break;
                    // Two values are required and a third is optional. None is checked against an
                    // enum, and they reuse the wing color, contour and third color fields.
                    case PLAYER_PARTICLES:
                        if (args.length < 5) {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        titleParticle.setWingColor(args[3]);
                        titleParticle.setWingContour(args[4]);
                        if (args.length >= 6) {
                            titleParticle.setWingThirdColor(args[5]);
                        }
                        break;
                    // Any other type is stored with only its title id and type string.
                    default:
                        break;
                }

                // Every path that does not return early reaches this single add call.
                Boolean rst = TitleParticleService.getInstance().add(titleParticle);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
