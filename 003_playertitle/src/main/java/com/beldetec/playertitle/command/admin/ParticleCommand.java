/*
 * Handles the admin "particle" subcommand, which attaches a particle effect to a title or removes
 * all particle rows for a title. The title id in `args[2]` is parsed synchronously, and the rest
 * runs on an async task. For "addParticle", the particle type in `args[3]` decides which extra
 * arguments are needed. SUPER_TRAILS and SUPER_TRAILS_PRO take an id and, for certain ids, three
 * colour names checked against their own colour enums. PLAYER_PARTICLES takes two or three raw
 * colour strings. The built TitleParticle is then saved through TitleParticleService.
 * "deleteParticle" uses only the title id.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.command.IHandyCommandEvent;
import cn.handyplus.lib.util.AssertUtil;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 粒子命令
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
        // Both actions need at least the action and the title id. Type-specific arguments are
        // checked later, inside each branch.
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // The title id is parsed before the action is known, so "deleteParticle" also needs a
        // numeric `args[2]`. A bad id is reported with the amount error message.
        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (args[1]) {
                    // From here on, `args[3]` is the particle type and `args[4]` onward are its
                    // parameters. The required count grows with the chosen type.
                    case "addParticle":
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        ParticleTypeEnum typeEnum = ParticleTypeEnum.getEnum(args[3]);
                        TitleParticle titleParticle = new TitleParticle();
                        titleParticle.setTitleId(titleId);
                        // The type is stored on every new row, even when the switch below adds no
                        // further fields.
                        titleParticle.setParticleType(typeEnum.getParticleType());
                        switch (typeEnum) {
                            case SUPER_TRAILS:
                                if (args.length < 5) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                // 取括号前的数字作为id
                                String idStr = args[4];
                                // Only the text before the first "(" is kept as the id. For
                                // example, "55(wings)" becomes "55", and "12" with no bracket
                                // stays "12".
                                String[] split = idStr.trim().split("\\(");
                                idStr = split[0];
                                Integer id = BaseUtil.isNumericToInt(idStr);
                                titleParticle.setSuperTrailsId(id);
                                // Only ids 55 and 56 need three colour arguments, in `args[5]` to
                                // `args[7]`. Any other SUPER_TRAILS id is saved with just the type
                                // and id.
                                if (titleParticle.getSuperTrailsId() == 55 || titleParticle.getSuperTrailsId() == 56) {
                                    if (args.length < 8) {
                                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                        return;
                                    }
                                    // The three colours are validated one at a time against
                                    // SuperTrailsColorEnum. The first unknown name aborts the
                                    // command before anything is saved.
                                    SuperTrailsColorEnum wingColorEnum = SuperTrailsColorEnum.getEnum(args[5]);
                                    if (wingColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    wingColorEnum = SuperTrailsColorEnum.getEnum(args[6]);
                                    if (wingColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    wingColorEnum = SuperTrailsColorEnum.getEnum(args[7]);
                                    if (wingColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    // The arguments are stored as the text the admin typed, not as
                                    // enum values. The enum lookups above only serve as
                                    // validation.
                                    titleParticle.setWingColor(args[5]);
                                    titleParticle.setWingContour(args[6]);
                                    titleParticle.setWingThirdColor(args[7]);
                                }
                                break;
                            case SUPER_TRAILS_PRO:
                                if (args.length < 5) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                String idStrPro = args[4];
                                // This uses the same parsing as SUPER_TRAILS: "312(x)" yields 312.
                                String[] splitPro = idStrPro.trim().split("\\(");
                                idStrPro = splitPro[0];
                                Integer idPro = BaseUtil.isNumericToInt(idStrPro);
                                titleParticle.setSuperTrailsId(idPro);
                                // Ids from 300 to 353 inclusive need three colours. For example,
                                // 312 requires `args[5]` to `args[7]`, while 299 or 354 is saved
                                // without them.
                                if (titleParticle.getSuperTrailsId() >= 300 && titleParticle.getSuperTrailsId() <= 353) {
                                    if (args.length < 8) {
                                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                        return;
                                    }
                                    // Pro colours are checked against SuperTrailsProColorEnum, a
                                    // separate set from the one used for plain SUPER_TRAILS.
                                    SuperTrailsProColorEnum superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[5]);
                                    if (superTrailsProColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[6]);
                                    if (superTrailsProColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[7]);
                                    if (superTrailsProColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    titleParticle.setWingColor(args[5]);
                                    titleParticle.setWingContour(args[6]);
                                    titleParticle.setWingThirdColor(args[7]);
                                }
                                break;
                            case PLAYER_PARTICLES:
                                // PLAYER_PARTICLES needs two colour strings, which are stored
                                // without any validation. A seventh argument is optional and fills
                                // the third colour.
                                if (args.length < 6) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                titleParticle.setWingColor(args[4]);
                                titleParticle.setWingContour(args[5]);
                                if (args.length >= 7) {
                                    titleParticle.setWingThirdColor(args[6]);
                                }
                                break;
                            // Any other particle type is saved with only the title id and type.
                            default:
                                break;
                        }
                        // `rst` is declared in this case but remains in scope for the later cases
                        // of the same switch, which is why "deleteParticle" assigns it without
                        // declaring it again.
                        boolean rst = TitleParticleService.getInstance().add(titleParticle);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case "deleteParticle":
                        // This removes every particle row for the title. The service's boolean
                        // decides which message is sent.
                        rst = TitleParticleService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        break;
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
