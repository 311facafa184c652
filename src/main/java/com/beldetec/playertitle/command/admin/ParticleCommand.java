/*
 * Handles the admin "particle" command, which attaches particle settings to a title or removes
 * them by title id. onCommand requires a subcommand and a numeric title id in args[2], then
 * schedules an asynchronous task. For an add, args[3] names the particle type and later arguments
 * fill a TitleParticle. SUPER_TRAILS and SUPER_TRAILS_PRO take an effect id in args[4] and, for
 * certain ids, three color names checked against their color enums; PLAYER_PARTICLES takes two or
 * three unchecked color values. The record is stored through TitleParticleService, while a delete
 * removes by title id alone.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 特效
 *
 */
public class ParticleCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "particle";
    }

    @Override
    public String permission() {
        return "playerTitle.particle";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Both subcommands need args[2], the title id, so at least three arguments are required.
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // The id is parsed once, before the task starts, and the task captures it for both
        // branches.
        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (CommandChildTypeEnum.getEnum(args[1], "particle")) {
                    case PARTICLE_ADD_PARTICLE:
                        // args[3] holds the particle type name.
                        if (args.length < 4) {
                            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        ParticleTypeEnum typeEnum = ParticleTypeEnum.getEnum(args[3]);
                        TitleParticle titleParticle = new TitleParticle();
                        titleParticle.setTitleId(titleId);
                        // The particle type comes from the enum matched for args[3]; the type
                        // cases below fill the rest of the record.
                        titleParticle.setParticleType(typeEnum.getParticleType());
                        switch (typeEnum) {
                            case SUPER_TRAILS:
                                if (args.length < 5) {
                                    MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                String idStr = args[4];
                                // Only the trimmed text before the first "(" is parsed as the id,
                                // so "55(x)" and "55" both give 55.
                                String[] split = idStr.trim().split("\\(");
                                idStr = split[0];
                                Integer id = BaseUtil.isNumericToInt(idStr);
                                titleParticle.setSuperTrailsId(id);
                                // Any id other than 55 or 56 needs nothing more; those two also
                                // need three colors in args[5] to args[7].
                                if (titleParticle.getSuperTrailsId() != 55 && titleParticle.getSuperTrailsId() != 56) {
                                    break;
                                }
                                if (args.length < 8) {
                                    sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                // Each of the three colors must resolve in SuperTrailsColorEnum;
                                // the first that does not gets typeFailureMsg and nothing is
                                // saved.
                                SuperTrailsColorEnum WingColorEnum = SuperTrailsColorEnum.getEnum(args[5]);
                                if (WingColorEnum == null) {
                                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                    return;
                                }
                                SuperTrailsColorEnum WingContourEnum = SuperTrailsColorEnum.getEnum(args[6]);
                                if (WingContourEnum == null) {
                                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                    return;
                                }
                                SuperTrailsColorEnum WingThirdColorEnum = SuperTrailsColorEnum.getEnum(args[7]);
                                if (WingThirdColorEnum == null) {
                                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                    return;
                                }
                                // The raw argument text is stored, not the matched enum constant.
                                titleParticle.setWingColor(args[5]);
                                titleParticle.setWingContour(args[6]);
                                titleParticle.setWingThirdColor(args[7]);
                                break;
                            case SUPER_TRAILS_PRO:
                                if (args.length < 5) {
                                    MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                String idStrPro = args[4];
                                // Same "(" split as the SUPER_TRAILS case.
                                String[] splitPro = idStrPro.trim().split("\\(");
                                idStrPro = splitPro[0];
                                Integer idPro = BaseUtil.isNumericToInt(idStrPro);
                                titleParticle.setSuperTrailsId(idPro);
                                // Ids 300 to 353 inclusive need three colors checked against
                                // SuperTrailsProColorEnum; any other id is saved with no colors.
                                if (titleParticle.getSuperTrailsId() >= 300 && titleParticle.getSuperTrailsId() <= 353) {
                                    if (args.length < 8) {
                                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsProColorEnum superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[5]);
                                    if (superTrailsProColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsProColorEnum WingContourProEnum = SuperTrailsProColorEnum.getEnum(args[6]);
                                    if (WingContourProEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsProColorEnum WingThirdColorProEnum = SuperTrailsProColorEnum.getEnum(args[7]);
                                    if (WingThirdColorProEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    titleParticle.setWingColor(args[5]);
                                    titleParticle.setWingContour(args[6]);
                                    titleParticle.setWingThirdColor(args[7]);
                                }
                                break;
                            case PLAYER_PARTICLES:
                                // args[4] and args[5] are stored as two colors without any check,
                                // and args[6] is an optional third.
                                if (args.length < 6) {
                                    MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                titleParticle.setWingColor(args[4]);
                                titleParticle.setWingContour(args[5]);
                                if (args.length >= 7) {
                                    titleParticle.setWingThirdColor(args[6]);
                                }
                                break;
                        }
                        // Reached from every type case that breaks rather than returns; rst is
                        // declared here and reused by the delete case below.
                        boolean rst = TitleParticleService.getInstance().add(titleParticle);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case PARTICLE_DELETE_PARTICLE:
                        // Removes the particle settings for the title id; no further arguments are
                        // read.
                        rst = TitleParticleService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    default:
                        // A subcommand word that matches neither case gets typeFailureMsg.
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
